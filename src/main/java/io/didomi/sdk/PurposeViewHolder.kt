/*
 * Fills a purpose category row with its title and subtitle, applies its accessibility settings,
 * and runs the given callback when the row is tapped.
 */
package io.didomi.sdk

internal class PurposeViewHolder(
    private val binding: PurposeCategoryBinding
) : BaseViewHolder(binding) {

    fun bind(purpose: PageModel.Purpose, callback: () -> Unit) {
        with(binding) {
            textTitle.text = purpose.title
            textSubtitle.text = purpose.subtitle
            root.apply {
                applyAccessibility(purpose.accessibility)
                // Each bind replaces the previous listener, so a recycled row calls only its
                // latest callback.
                setOnClickListener {
                    callback.invoke()
                }
            }
        }
    }
}
