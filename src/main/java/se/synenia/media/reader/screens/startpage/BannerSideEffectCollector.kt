/*
 * Turns banner side effects into user-facing actions. Message effects resolve a string resource
 * through the given Context and pass the text to onShowSnackbarMessage. App effects open an
 * installed app or fall back to its Google Play page. URI effects go to openAppOrBrowser. The
 * public factory is the only way to get the private collector class.
 */
package se.synenia.media.reader.screens.startpage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector
import se.synenia.media.reader.base.R
import se.synenia.media.reader.web.openAppOrBrowser
import se.synenia.media.reader.widget.startpage.banner.state.BannerComponentSideEffect
import timber.log.Timber

/**
 * The collector HomePageScreen hands a banner presenter's side effects to.
 */
internal fun bannerSideEffectCollector(
    onShowSnackbarMessage: (String) -> Unit,
    context: Context
): FlowCollector<BannerComponentSideEffect> = BannerSideEffectCollector(onShowSnackbarMessage, context)

private class BannerSideEffectCollector(
    private val onShowSnackbarMessage: (String) -> Unit,
    private val context: Context
) : FlowCollector<BannerComponentSideEffect> {
    override suspend fun emit(value: BannerComponentSideEffect) {
        when (value) {
            is BannerComponentSideEffect.DisplayToast -> {
                val message = context.getString(value.messageResourceId)
                onShowSnackbarMessage(message)
            }

            is BannerComponentSideEffect.ShowMessage -> onShowSnackbarMessage(context.getString(value.messageResId))

            is BannerComponentSideEffect.LaunchOrDownloadApp -> {
                val packageName = value.appId
                val packageManager: PackageManager = context.packageManager
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, and that null selects the store fallback below.
                val intent = packageManager.getLaunchIntentForPackage(packageName)

                if (intent != null) {
                    // Android requires NEW_TASK when startActivity is called on a Context that is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    val openStore =
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    // Pinning the package lets the intent resolve only to the Play Store app, so a
                    // device without it throws ActivityNotFoundException instead of opening a
                    // browser.
                    openStore.setPackage("com.android.vending")
                    try {
                        context.startActivity(openStore)
                    } catch (e: ActivityNotFoundException) {
                        Timber.e(
                            "Failed to start app and Google Play store is not installed. Package name: %s",
                            packageName
                        )
                        // The user sees only a generic error, while the package name goes to the
                        // log.
                        val message =
                            context.getString(R.string.an_error_occurred)
                        onShowSnackbarMessage(message)
                    }
                }
            }

            is BannerComponentSideEffect.OpenAppOrBrowser -> {
                context.openAppOrBrowser(value.uri)
            }
        }
    }
}
