/*
 * Binds an accessible text item to a clickable row. It applies the item's accessibility data and
 * text, and sets a click listener that calls the given callback on every tap.
 */
package io.didomi.sdk

internal class UserInformationViewHolder(
    private val binding: UserInformationItemBinding
) : BaseBindingViewHolder(binding) {
    fun bindUserInformation(
        userInformation: UserInformationItem.AccessibleTextItem,
        callback: () -> Unit
    ) {
        binding.root.apply {
            ViewAccessibility.applyAccessibility(this, userInformation.accessibility)
            setOnClickListener { callback() }
            text = userInformation.text
        }
    }
}
