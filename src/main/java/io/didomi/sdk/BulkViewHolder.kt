package io.didomi.sdk

/**
 * The bulk toggle row of the TV purpose lists: a click on the row flips the switch and reports the
 * new state.
 */
internal class BulkViewHolder(private val binding: BulkBinding) : BaseViewHolder(binding) {

    fun bind(bulk: PageModel.Bulk, onToggled: (Boolean) -> Unit) {
        binding.textBulkTitle.text = bulk.actionDescription
        binding.textBulkStatus.text = bulk.stateDescription
        binding.switchBulk.isChecked = bulk.isChecked
        binding.root.applyAccessibility(bulk.accessibility)
        binding.root.setOnClickListener { onToggled(!bulk.isChecked) }
    }
}
