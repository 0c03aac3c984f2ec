/*
 * Context helpers that read the accessibility service, the global animator scale, asset text and
 * resource ids. The lookups that can fail log the error and return a fallback value.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import java.io.IOException

internal val Context.accessibilityManager: AccessibilityManager
    get() = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

/**
 * The value falls back to 1f, the normal animation speed, when the global setting is absent.
 */
internal val Context.animatorDurationScale: Float
    get() = Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)

internal val Context.isTouchExplorationEnabled: Boolean
    get() = accessibilityManager.isTouchExplorationEnabled

internal fun Context.readAssetText(path: String): String {
    try {
        return assets.open(path).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        Log.e("Can't open '$path' from assets", e)
    }
    // Reached only after an IOException, so a missing or unreadable asset yields an empty string.
    return ""
}

@SuppressLint("DiscouragedApi")
internal fun Context.getResourceId(name: String, type: String): Int {
    return try {
        // getIdentifier itself returns 0 when no resource matches. Only a thrown exception leads
        // to the -1 below.
        resources.getIdentifier(name, type, packageName)
    } catch (e: Exception) {
        Log.e("Can't get '$name' as '$type' from resources", e)
        -1
    }
}
