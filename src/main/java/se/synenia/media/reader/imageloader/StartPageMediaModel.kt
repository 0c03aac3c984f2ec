package se.synenia.media.reader.imageloader

/**
 * A start page image (the top bar's logo) at url, cached under the start page's checksum.
 */
data class StartPageMediaModel(val startPageChecksum: String, val url: String)
