/*
 * Puts the text of an additional data processing header into the row's title view.
 */
package io.didomi.sdk

internal class HeaderViewHolder3(private val binding: HeaderBinding) :
    BaseViewHolder(binding) {
    fun bind(header: PageModel.AdditionalDataProcessingHeader) {
        binding.textHeaderTitle.text = header.text
    }
}
