/*
 * Shows a large title row with an optional icon, whose image, spoken description and click action
 * travel together in IconData.
 */
package se.synenia.media.reader.screens.archive.adapter.viewholder

import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import se.synenia.media.reader.databinding.ItemBigTitleBinding

class BigTitleViewHolder(
        private val binding: ItemBigTitleBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(headerString: String?, iconData: IconData?) {
        binding.headerText.text = headerString
        // Without icon data the icon is hidden and its listener removed, so a recycled row never
        // keeps an earlier item's click action.
        if (iconData != null) {
            binding.headerIcon.visibility = View.VISIBLE
            binding.headerIcon.setImageDrawable(iconData.icon)
            binding.headerIcon.contentDescription = iconData.iconContentDescription
            binding.headerIcon.setOnClickListener { iconData.iconOnClick.invoke() }
        } else {
            binding.headerIcon.visibility = View.GONE
            binding.headerIcon.setOnClickListener(null)
        }
    }

    data class IconData(
            val icon: Drawable?,
            val iconContentDescription: String,
            val iconOnClick: () -> Unit
    )

}
