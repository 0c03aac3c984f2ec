/*
 * Finds the hosting FragmentActivity by unwrapping the composition's context, and caches its
 * fragment manager for as long as that context stays the same.
 */
package se.synenia.media.reader.ui.util

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** The fragment manager of the activity hosting this composition, or null outside a FragmentActivity. */
@Composable
fun rememberFragmentManager(): FragmentManager? {
    val context = LocalContext.current
    return remember(context) {
        var current: Context? = context
        // The context may be a wrapper around the activity; the loop stops at the first
        // FragmentActivity or at the first context that is not a wrapper.
        while (current is ContextWrapper && current !is FragmentActivity) current = current.baseContext
        (current as? FragmentActivity)?.supportFragmentManager
    }
}
