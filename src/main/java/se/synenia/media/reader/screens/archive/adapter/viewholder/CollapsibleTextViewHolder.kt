/*
 * Shows text that can be cut to a set number of lines with an ending ellipsis, and only makes it
 * clickable when clicking would change something.
 */
package se.synenia.media.reader.screens.archive.adapter.viewholder

import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import se.synenia.media.reader.databinding.ItemCollapsibleTextBinding

class CollapsibleTextViewHolder(
        private val binding: ItemCollapsibleTextBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Reads the laid-out text, so it needs the view to have been laid out first; bind only calls
     * it from a posted runnable.
     */
    private fun isEllipsized(textView: TextView): Boolean {
        val layout = textView.layout
        return layout.text.toString() != textView.text.toString()
    }

    fun bind(text: String?, maxLines: Int, collapsed: Boolean, onClick: () -> Unit) {
        val textView = binding.text

        textView.text = text

        if (collapsed) {
            textView.maxLines = maxLines
            textView.ellipsize = TextUtils.TruncateAt.END
        } else {
            textView.maxLines = Int.MAX_VALUE
            textView.ellipsize = null
        }

        // Ellipsizing is only known once the text has been laid out
        binding.text.post {
            // A collapsed text that already fits has nothing to expand and gets no click; expanded
            // or truncated text gets the caller's toggle.
            if (collapsed && !isEllipsized(textView)) {
                textView.setOnClickListener(null)
            } else {
                textView.setOnClickListener { onClick.invoke() }
            }
        }
    }
}
