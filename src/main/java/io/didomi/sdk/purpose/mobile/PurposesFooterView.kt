/*
 * Builds the footer of the purposes screen, which holds the agree-to-all, disagree-to-all and save
 * buttons, a description text and a logo. The view binding is created in onFinishInflate and
 * dropped in onDetachedFromWindow. Outside that window every accessor returns null and every call
 * does nothing. configure sets which parts are visible and enabled. The description is tied to the
 * save button: it shows only while the save button is visible but disabled. descriptionText can be
 * set at any time and is used by showDescription later.
 */
package io.didomi.sdk.purpose.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import io.didomi.sdk.ThemeTextStyles
import io.didomi.sdk.ViewPurposesFooterBinding
import io.didomi.sdk.applyTheme
import io.didomi.sdk.applyTint
import io.didomi.sdk.disable
import io.didomi.sdk.enable

internal class PurposesFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is null before inflation and after detach, so all access goes through safe calls.
     */
    private var binding: ViewPurposesFooterBinding? = null

    var descriptionText: String? = null
        set(value) {
            field = value
            binding?.descriptionView?.run {
                // The text changes only while the view is visible, so a hidden description stays
                // empty until showDescription applies the stored value.
                if (visibility == View.VISIBLE) {
                    text = value
                    // Asks the footer to measure again, since the new text may change its height.
                    this@PurposesFooterView.requestLayout()
                }
            }
        }

    internal val agreeToAllButton: Button?
        get() = binding?.agreeToAllButton

    internal val disagreeToAllButton: Button?
        get() = binding?.disagreeToAllButton

    internal val saveButton: Button?
        get() = binding?.saveButton

    internal val logoImage: ImageView?
        get() = binding?.logoImage

    /**
     * Enables the save button and hides the description, the opposite of showDescription.
     */
    fun clearDescription() {
        saveButton?.enable()

        binding?.descriptionView?.run {
            text = null
            visibility = View.GONE
        }
    }

    fun showDescription() {
        saveButton?.disable()

        binding?.descriptionView?.run {
            text = descriptionText
            visibility = View.VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Passing true attaches the inflated layout as children of this ConstraintLayout.
        binding = ViewPurposesFooterBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun configure(
        showSaveButton: Boolean,
        isSaveEnabled: Boolean,
        showBulkButtons: Boolean,
        areBulkButtonsEnabled: Boolean? = null,
        logoTint: Int? = null,
        preferencesTheme: ThemeTextStyles
    ) {
        // Configure the save button
        saveButton?.visibility = if (showSaveButton) View.VISIBLE else View.GONE

        // Configure the bulk buttons
        agreeToAllButton?.visibility = if (showBulkButtons) View.VISIBLE else View.GONE
        disagreeToAllButton?.visibility = if (showBulkButtons) View.VISIBLE else View.GONE

        // Configure the description
        if (showSaveButton) {
            // For example, showSaveButton true with isSaveEnabled false disables save and shows
            // the description.
            if (isSaveEnabled) {
                clearDescription()
            } else {
                showDescription()
            }
            binding?.descriptionView?.applyTheme(preferencesTheme.secondaryStyle)
        } else {
            // Hide the description
            binding?.descriptionView?.visibility = View.GONE
        }

        // Bulk buttons
        if (areBulkButtonsEnabled != null) {
            // When this is null, the buttons keep whatever enabled state they already had.
            if (areBulkButtonsEnabled) {
                agreeToAllButton?.enable()
                disagreeToAllButton?.enable()
            } else {
                agreeToAllButton?.disable()
                disagreeToAllButton?.disable()
            }
        }

        // Logo tint
        logoImage?.run {
            // A null tint hides the logo instead of showing it untinted.
            if (logoTint != null) {
                applyTint(logoTint)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }
}
