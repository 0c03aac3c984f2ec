/*
 * Holds optional color strings for a start page theme, each in a light and a dark variant, and
 * maps them to snake_case keys through kotlinx.serialization. Light properties use the unprefixed
 * key (for example "background_color"), while dark ones add a "dark_" prefix.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input that omits any key still decodes, and an explicit JSON
 * null is also accepted.
 */
@Serializable
data class ThemeConfig(
  @SerialName("background_color") val lightBackgroundColor: String? = null,
  @SerialName("dark_background_color") val darkBackgroundColor: String? = null,
  @SerialName("cell_background_color") val lightCellBackgroundColor: String? = null,
  @SerialName("dark_cell_background_color") val darkCellBackgroundColor: String? = null,
  @SerialName("header_text_color") val lightHeaderTextColor: String? = null,
  @SerialName("dark_header_text_color") val darkHeaderTextColor: String? = null,
  @SerialName("description_text_color") val lightDescriptionTextColor: String? = null,
  @SerialName("dark_description_text_color") val darkDescriptionTextColor: String? = null,
  @SerialName("cell_text_color") val lightCellTextColor: String? = null,
  @SerialName("dark_cell_text_color") val darkCellTextColor: String? = null,
  @SerialName("cell_header_text_color") val lightCellHeaderTextColor: String? = null,
  @SerialName("dark_cell_header_text_color") val darkCellHeaderTextColor: String? = null,
  @SerialName("cell_subheader_text_color") val lightCellSubheaderTextColor: String? = null,
  @SerialName("dark_cell_subheader_text_color") val darkCellSubheaderTextColor: String? = null,
)
