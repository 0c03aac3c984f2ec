/*
 * One-off events the banner emits for the UI to carry out, such as launching an app by id, opening
 * a URI, or showing a message from a string resource.
 */
package se.synenia.media.reader.widget.startpage.banner.state

import android.net.Uri
import androidx.annotation.StringRes

interface BannerComponentSideEffect {
    data class LaunchOrDownloadApp(val appId: String): BannerComponentSideEffect
    data class OpenAppOrBrowser(val uri: Uri): BannerComponentSideEffect
    data class DisplayToast(@StringRes val messageResourceId: Int): BannerComponentSideEffect
    data class ShowMessage(@StringRes val messageResId: Int): BannerComponentSideEffect
}
