package se.synenia.media.reader.screens.settings.automaticdownload.entity

/** A title on the automatic-downloads screen; subscribed when its new issues are downloaded. */
data class AutomaticDownloadTitle(val id: Int, val name: String, val subscribed: Boolean)
