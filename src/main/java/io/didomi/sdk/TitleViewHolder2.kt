/*
 * Binds a TV user information title row by copying the title and subtitle into their two text
 * views.
 */
package io.didomi.sdk

internal class TitleViewHolder2(private val binding: TitleBinding) : BindingViewHolder3(binding) {

    fun bindTitle(title: TVUserInformationList.Title) {
        binding.titleText.text = title.title
        binding.subtitleText.text = title.subtitle
    }
}
