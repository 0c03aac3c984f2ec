/*
 * Settings of a web content start page part: its component id, header, description, layout, size,
 * an optional source URL and tab link text, and light and dark colours for the background, header,
 * description, cells, image background and tab link. componentId, layout and size have no
 * defaults, so JSON that lacks any of them cannot be decoded. Every other field may be absent and
 * then stays null.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Dark-theme colours add a "dark_" prefix to the key.
 */
@Serializable
data class WebContentStartPageComponentParams(
    @SerialName("component_id") val componentId: String,
    val header: String? = null,
    val description: String? = null,
    val layout: LayoutMode,
    val size: CarouselSize,
    @SerialName("source_url") val sourceUrl: String? = null,
    @SerialName("tab_link_text") val tabLinkText: String? = null,
    @SerialName("background_color") val lightBackgroundColor: String? = null,
    @SerialName("dark_background_color") val darkBackgroundColor: String? = null,
    @SerialName("header_text_color") val lightHeaderTextColor: String? = null,
    @SerialName("dark_header_text_color") val darkHeaderTextColor: String? = null,
    @SerialName("description_text_color") val lightDescriptionTextColor: String? = null,
    @SerialName("dark_description_text_color") val darkDescriptionTextColor: String? = null,
    @SerialName("cell_background_color") val lightCellBackgroundColor: String? = null,
    @SerialName("dark_cell_background_color") val darkCellBackgroundColor: String? = null,
    @SerialName("cell_text_color") val lightCellTextColor: String? = null,
    @SerialName("dark_cell_text_color") val darkCellTextColor: String? = null,
    @SerialName("image_background_color") val lightImageBackgroundColor: String? = null,
    @SerialName("dark_image_background_color") val darkImageBackgroundColor: String? = null,
    @SerialName("tab_link_text_color") val lightTabLinkTextColor: String? = null,
    @SerialName("dark_tab_link_text_color") val darkTabLinkTextColor: String? = null,
) {
    // Decoded by constant name, so the JSON must read INLINE or MULTILINE exactly; because layout
    // has no default, the value is required.
    enum class LayoutMode {
        INLINE,
        MULTILINE
    }
}
