/*
 * Shows one bulleted list entry, a bullet character followed by a label, with both texts styled by
 * the theme's primary link style.
 */
package io.didomi.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

internal class BulletItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
    LinearLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToRoot true, so the bullet and label views become children of this
     * layout at construction.
     */
    private val binding: BulletItemBinding = BulletItemBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun bindItem(index: Int, label: String, preferencesTheme: ThemeTextStyles) {
        binding.textBullet.apply {
            applyTheme(preferencesTheme.primaryLinkStyle)
            setText("\u2022")
        }
        binding.textLabel.apply {
            applyTheme(preferencesTheme.primaryLinkStyle)
            setText(label)
        }
        // The label is also used as accessibility text, and index is passed as this entry's
        // position.
        this.applyAccessibilityState(text = label, position = index)
    }
}
