package io.didomi.sdk

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner

/**
 * The cap is applied only when the drawable is at least the maximum height. Smaller logos, or a
 * null drawable, leave the view settings untouched.
 */
private fun ImageView.applyMaxLogoHeight() {
    // Put a maximum limit on the logo view's height
    val maxHeight = resources.getDimensionPixelSize(R.dimen.didomi_notice_logo_max_height)

    // This operation only makes sense if the drawable's height is at least the desired max
    drawable?.takeIf { it.intrinsicHeight >= maxHeight } ?: return

    // ImageView honors maxHeight only when adjustViewBounds is true.
    adjustViewBounds = true
    this.maxHeight = maxHeight
}


/**
 * The hide callback sets GONE, and nothing here makes the view visible again.
 */
internal fun ImageView.bindLogo(
    lifecycleOwner: LifecycleOwner,
    logoProvider: LogoProvider
) {
    logoProvider.updateLogo(
        lifecycleOwner = lifecycleOwner,
        onBitmap = { bitmap ->
            setImageBitmap(bitmap)
            // Resize logo with a max height
            applyMaxLogoHeight()
        },
        onResource = { resourceId ->
            setImageResource(resourceId)
            // Resize logo with a max height
            applyMaxLogoHeight()
        },
        onNoLogo = {
            visibility = View.GONE
        },
    )
}
