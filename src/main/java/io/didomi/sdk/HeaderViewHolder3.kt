package io.didomi.sdk

internal class HeaderViewHolder3(private val binding: HeaderBinding) :
    BaseViewHolder(binding) {
    /**
     * The root view itself receives the header text.
     */
    fun bindHeader(header: PageItem.PageHeader) {
        binding.root.text = header.text
    }
}
