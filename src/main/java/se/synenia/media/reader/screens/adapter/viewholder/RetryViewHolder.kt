/*
 * Binds a retry row by attaching the caller's click listener to its button, replacing whatever
 * listener an earlier bind set.
 */
package se.synenia.media.reader.screens.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import se.synenia.media.reader.databinding.ItemArchiveRetryBinding

class RetryViewHolder(
        private val binding: ItemArchiveRetryBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(retryButtonOnClickListener: View.OnClickListener) {
        binding.retryButton.setOnClickListener(retryButtonOnClickListener)
    }
}
