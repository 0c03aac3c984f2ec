package se.synenia.media.reader.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import timber.log.Timber

/**
 * Opens the link in the app that handles it, else in the browser; headers go along to the browser.
 */
@JvmOverloads
fun Context.openAppOrBrowser(uri: Uri, headers: Map<String, String>? = null) {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    if (!headers.isNullOrEmpty()) {
        intent.putExtra(Browser.EXTRA_HEADERS, Bundle().apply { headers.forEach { (key, value) -> putString(key, value) } })
    }
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Timber.e(e, "No app can open %s", uri)
    }
}
