package se.synenia.media.reader.app.update

import io.reactivex.rxjava3.core.Observable

/**
 * Tells whether the installed app version has to be, or should be, updated.
 */
interface AppUpdateManager {
    enum class UpdateStatus {
        /** The installed version is supported. */
        NONE,

        /** The server no longer supports this version, but the app still runs on its stored configuration; the user may dismiss this. */
        SUGGESTED,

        /** The server no longer supports this version and the app has no configuration to run on. */
        REQUIRED
    }

    /** The status after each configuration fetch. */
    val updateStatus: Observable<UpdateStatus>

    /** Stops suggesting an update for the installed version. A required update stays required. */
    fun dismissSuggestedUpdate()
}
