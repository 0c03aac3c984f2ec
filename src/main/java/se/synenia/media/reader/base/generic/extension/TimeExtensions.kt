package se.synenia.media.reader.base.generic.extension

/**
 * Milliseconds elapsed since this System.nanoTime() reading.
 */
fun Long.nanoDurationMillis(): Long = (System.nanoTime() - this) / 1_000_000
