/*
 * Shows a subtitle label in the row's root text view and uses the same label as its accessibility
 * content description.
 */
package io.didomi.sdk

import android.widget.TextView

/*
 * ViewHolder for a subtitle item
 */
internal class SubtitleViewHolder(private val binding: SubtitleItemBinding) :
    BindingViewHolder5(binding) {

    fun bindSubtitle(subtitle: ContentItem.Subtitle) {
        with(binding.root) {
            applyAccessibilityState(contentDescription = subtitle.label)
            text = subtitle.label
        }
    }
}
