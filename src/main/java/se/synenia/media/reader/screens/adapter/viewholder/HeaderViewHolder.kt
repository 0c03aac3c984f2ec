/*
 * Fills a recycler row whose root is the header text view itself, then sets that view's
 * accessibility role from the given HeaderRole.
 */
package se.synenia.media.reader.screens.adapter.viewholder

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import se.synenia.media.reader.databinding.ItemArchiveHeaderBinding
import se.synenia.media.reader.screens.adapter.items.HeaderRole
import se.synenia.media.reader.talkbackmanager.applySubheadingRole
import se.synenia.media.reader.talkbackmanager.clearRole

class HeaderViewHolder(
        private val viewBinding: ItemArchiveHeaderBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Rows are recycled, so every bind sets the text and role state again rather than trusting
     * what the previous bind left.
     */
    fun bind(headerString: String?, headerRole: HeaderRole = HeaderRole.Header) {
        val headerTextView = viewBinding.root
        headerTextView.text = headerString
        when (headerRole) {
            HeaderRole.Header -> {
                headerTextView.clearRole()
                ViewCompat.setAccessibilityHeading(headerTextView, true)
            }
            HeaderRole.Text -> {
                headerTextView.clearRole()
                ViewCompat.setAccessibilityHeading(headerTextView, false)
            }
            // This branch leaves the heading flag to applySubheadingRole instead of setting it
            // here.
            HeaderRole.SubHeader -> {
                headerTextView.applySubheadingRole()
            }
        }
    }
}
