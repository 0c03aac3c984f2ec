package se.synenia.media.reader.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

/**
 * Opens [uri] in an installed app other than a browser that handles it; false when there is none.
 */
fun Context.openNonBrowserApp(uri: Uri): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE)
    val browsers = packageManager.queryIntentActivities(
        Intent(Intent.ACTION_VIEW, Uri.fromParts("https", "", null)).addCategory(Intent.CATEGORY_BROWSABLE), 0
    ).mapNotNull { it.activityInfo?.packageName }.toSet()
    val app = packageManager.queryIntentActivities(intent, 0)
        .mapNotNull { it.activityInfo?.packageName }
        .firstOrNull { it !in browsers && it != packageName } ?: return false
    return startActivitySafely(intent.setPackage(app))
}

/**
 * Opens [uri] in an app that handles it, else web links in a custom tab (with [headers]) and
 * other links with whatever the system offers.
 */
@JvmOverloads
fun openAppOrBrowser(context: Context, uri: Uri, headers: Map<String, String>? = null) {
    if (context.openNonBrowserApp(uri)) return
    if (uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) {
        context.showCustomTabsWithWarmup(uri, headers)
    } else {
        context.startActivitySafely(Intent(Intent.ACTION_VIEW, uri))
    }
}

private fun Context.startActivitySafely(intent: Intent): Boolean = try {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    Timber.w(e, "No app opens ${intent.data}")
    false
}

/** The same as [openAppOrBrowser], called on the context. */
@JvmName("openAppOrBrowserFrom")
fun Context.openAppOrBrowser(uri: Uri, headers: Map<String, String>? = null) = openAppOrBrowser(this, uri, headers)
