/*
 * Binds a bulk row's title, status and accessibility, and on tap passes the callback the opposite
 * of the row's current checked state.
 */
package io.didomi.sdk

internal class BulkItemViewHolder(
    private val binding: BulkItemBinding
) : BaseViewHolder(binding) {

    fun bind(bulk: PageModel.Bulk, callback: (Boolean) -> Unit) {
        with(binding) {
            with(title) {
                text = bulk.title
            }
            with(status) {
                text = bulk.status
            }
        }
        itemView.applyAccessibility(bulk.accessibility)
        itemView.setOnClickListener { callback(!bulk.isChecked) }
    }
}
