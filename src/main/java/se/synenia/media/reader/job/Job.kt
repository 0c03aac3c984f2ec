package se.synenia.media.reader.job

/**
 * A unit of background work, run on the caller's thread by [run].
 */
fun interface Job {
    fun run()
}
