/*
 * Reports a tablet when the screen layout size class is large or extra large.
 */
package io.didomi.sdk

import android.content.res.Configuration
import android.content.res.Resources

internal fun Resources.isTablet(): Boolean {
    return (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
