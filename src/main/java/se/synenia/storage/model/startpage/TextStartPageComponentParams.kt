/*
 * Settings of a text start page part: an HTML header and body, their alignment, and light and dark
 * colours for background, header, body and links. Alignment is the only non-null field and
 * defaults to LEFT; every colour is a raw nullable string.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Header and body are HTML. Dark-theme colours add a "dark_" prefix to the key.
 */
@Serializable
data class TextStartPageComponentParams(
    @SerialName("header_html") val header: String? = null,
    @SerialName("body_html") val body: String? = null,
    val alignment: TextAlignment = TextAlignment.LEFT,
    @SerialName("background_color") val lightBackgroundColor: String? = null,
    @SerialName("dark_background_color") val darkBackgroundColor: String? = null,
    @SerialName("header_text_color") val lightHeaderTextColor: String? = null,
    @SerialName("dark_header_text_color") val darkHeaderTextColor: String? = null,
    @SerialName("body_text_color") val lightBodyTextColor: String? = null,
    @SerialName("dark_body_text_color") val darkBodyTextColor: String? = null,
    @SerialName("link_text_color") val lightLinkTextColor: String? = null,
    @SerialName("dark_link_text_color") val darkLinkTextColor: String? = null,
) {
    /**
     * Matched by constant name because no entry has a SerialName, so the JSON must read LEFT,
     * CENTER or RIGHT exactly.
     */
    enum class TextAlignment {
        LEFT,
        CENTER,
        RIGHT
    }
}
