/*
 * Fills a purpose-category row with the category's title, subtitle and accessibility settings, and
 * makes the whole row clickable.
 */
package io.didomi.sdk

internal class CategoryViewHolder(
    private val binding: PurposeCategoryBinding
) :
    BaseViewHolder(binding) {

    fun bind(category: PageModel.Category, callback: () -> Unit) {
        with(binding) {
            textTitle.text = category.title
            textSubtitle.text = category.subtitle
            root.apply {
                applyAccessibility(category.accessibility)
                // The callback takes no argument, so the caller must capture which category this
                // row shows.
                setOnClickListener {
                    callback()
                }
            }
        }
    }
}
