package unnamed

import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.utils.SnackBarHelper

/**
 * What a click on the settings' version text does: each click resolves a new handler, which shows
 * the device's id so that support can find this installation.
 */
class VersionClickHandler {
    init {
        SnackBarHelper.showSnackBar(SyneniaReaderApplication.deviceUuidString)
    }
}
