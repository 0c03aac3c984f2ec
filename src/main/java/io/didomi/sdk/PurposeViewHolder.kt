package io.didomi.sdk

internal class PurposeViewHolder(
    private val binding: PurposeCategoryBinding
) : BaseViewHolder(binding) {

    /**
     * The callback takes no arguments and fires on a click anywhere on the row.
     */
    fun bindPurpose(purpose: ListItem5.Purpose, callback: () -> Unit) {
        with(binding) {
            textPurposeTitle.text = purpose.title
            textPurposeSubtitle.text = purpose.subtitle
            root.apply {
                applyAccessibility(purpose.accessibility)
                setOnClickListener {
                    callback.invoke()
                }
            }
        }
    }
}
