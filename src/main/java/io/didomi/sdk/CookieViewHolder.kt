/*
 * Shows one cookie row by copying the cookie's text into its text view.
 */
package io.didomi.sdk

internal class CookieViewHolder(private val binding: CookieItemBinding) : CookieBaseViewHolder(binding) {

    fun bind(cookie: ListItem4.Cookie) {
        binding.cookieText.text = cookie.text
    }

}
