/*
 * Shows a checkbox for each title in a ListAdapter that matches rows by id and rebinds them when
 * the items are no longer equal. Each holder wires its checkbox listener once, at creation, to
 * report the adapter position and the new checked state through onTitleCheck. bind then sets the
 * checkbox label and checked state from the item.
 */
package se.synenia.media.reader.screens.settings.automaticdownload

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.synenia.media.reader.databinding.DownloadTitleContainerBinding
import se.synenia.media.reader.screens.settings.automaticdownload.entity.AutomaticDownloadTitle

class AutomaticDownloadTitleAdapter(
    private val onTitleCheck: (Int, Boolean) -> Unit = { _, _ -> },
) :
    ListAdapter<AutomaticDownloadTitle, AutomaticDownloadTitleAdapter.TitleViewHolder>(
        TitleDiffCallback
    ) {
    class TitleViewHolder(
        private val viewBinding: DownloadTitleContainerBinding,
        onTitleCheck: (Int, Boolean) -> Unit,
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        init {
            // Because bind sets isChecked in code, this listener also fires while binding a
            // recycled holder whose checkbox state differs, reporting the new item's position.
            // adapterPosition is NO_POSITION (-1) when the holder is not attached to the adapter.
            viewBinding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                onTitleCheck.invoke(adapterPosition, isChecked)
            }
        }

        fun bind(title: AutomaticDownloadTitle) {
            with(viewBinding) { title.apply { checkbox.text = name; checkbox.isChecked = subscribed } }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        return TitleViewHolder(
            DownloadTitleContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onTitleCheck,
        )
    }

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // A matching id makes DiffUtil treat the row as changed rather than removed and inserted. Full
    // equality of the items decides whether the row is rebound.
    object TitleDiffCallback : DiffUtil.ItemCallback<AutomaticDownloadTitle>() {
        override fun areItemsTheSame(oldItem: AutomaticDownloadTitle, newItem: AutomaticDownloadTitle) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: AutomaticDownloadTitle, newItem: AutomaticDownloadTitle) =
            oldItem == newItem
    }
}
