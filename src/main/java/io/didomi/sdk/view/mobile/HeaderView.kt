/*
 * Shows a header that holds either a logo image or a text title, with its layout inflated straight
 * into this frame. bindLogo fills in and styles the title, hides the image, then lets the
 * LogoProvider pick one of three private callbacks: a bitmap or resource logo hides the title and
 * shows the image, and a missing logo shows the title. setTitle skips the provider and always
 * shows the styled title. updatePadding reads the title's gravity, so it should run after
 * setTitle.
 */
package io.didomi.sdk.view.mobile

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.view.updatePadding
import androidx.lifecycle.LifecycleOwner
import io.didomi.sdk.HeaderBinding
import io.didomi.sdk.LogoProvider
import io.didomi.sdk.R
import io.didomi.sdk.ThemeTextStyles
import io.didomi.sdk.applyTheme
import io.didomi.sdk.isTablet

internal class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: HeaderBinding =
        HeaderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Passed to the provider as a callback, so it runs when the provider delivers a bitmap.
     */
    private fun onBitmapLogo(bmp: Bitmap?) {
        binding.textHeaderTitle.visibility = View.GONE
        binding.imageHeaderLogo.setImageBitmap(bmp)
        binding.imageHeaderLogo.visibility = View.VISIBLE
    }

    private fun onResourceLogo(@DrawableRes imgRes: Int) {
        binding.textHeaderTitle.visibility = View.GONE
        binding.imageHeaderLogo.setImageResource(imgRes)
        binding.imageHeaderLogo.visibility = View.VISIBLE
    }

    /**
     * The image stays hidden here because bindLogo hid it before asking the provider.
     */
    private fun onLogoAbsent() {
        binding.textHeaderTitle.visibility = View.VISIBLE
    }

    fun bindLogo(
        logoProvider: LogoProvider,
        lifecycleOwner: LifecycleOwner,
        title: String,
        accessibilityTitle: String? = null,
        preferencesTheme: ThemeTextStyles
    ) {
        binding.textHeaderTitle.apply {
            text = title
            // The hint is set only when both strings are non-blank; for example, a blank title
            // with "Logo" as accessibilityTitle leaves the hint null.
            hint = if (title.isNotBlank() && accessibilityTitle != null && accessibilityTitle.isNotBlank())
                accessibilityTitle else null
            applyTheme(
                preferencesTheme.primaryLinkStyle
            )
        }

        // Hidden before the provider answers, so no earlier logo stays visible.
        binding.imageHeaderLogo.visibility = View.GONE

        logoProvider.updateLogo(lifecycleOwner, ::onBitmapLogo, ::onResourceLogo, ::onLogoAbsent)
    }

    fun setTitle(
        title: String,
        accessibilityTitle: String? = null,
        titleGravity: Int = Gravity.CENTER,
        preferencesTheme: ThemeTextStyles
    ) {
        binding.imageHeaderLogo.visibility = View.GONE
        binding.textHeaderTitle.apply {
            text = title
            hint = if (title.isNotBlank() && accessibilityTitle != null && accessibilityTitle.isNotBlank())
                accessibilityTitle else null
            applyTheme(
                preferencesTheme.primaryLinkStyle
            )
            gravity = titleGravity
            visibility = View.VISIBLE
        }
    }

    // Leaves room for the close button, except on tablets
    fun updatePadding() {
        // On tablets the current padding is kept.
        if (binding.root.resources.isTablet()) return
        val titleHorizontalPadding =
            resources.getDimensionPixelOffset(R.dimen.didomi_title_horizontal_padding_with_cross)
        // This is an exact match, so a combined value such as CENTER_VERTICAL or START takes the
        // else branch, which widens only the right padding.
        if (binding.textHeaderTitle.gravity == Gravity.CENTER) {
            updatePadding(
                left = titleHorizontalPadding,
                right = titleHorizontalPadding
            )
        } else {
            setPadding(paddingStart, paddingTop, titleHorizontalPadding, paddingBottom)
        }
    }
}
