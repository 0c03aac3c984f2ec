package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * groupTypes stay the raw strings.
 */
@Serializable
data class TitleGroupStartPageComponentParams(
    @SerialName("internal_spacing")
    val internalSpacing: Int = 0,
    @SerialName("external_spacing")
    val externalSpacing: Int = 0,
    @SerialName("group_types")
    val groupTypes: List<String> = emptyList(),
    @SerialName("primary_component")
    val primaryComponent: ComponentHolder? = null,
    @SerialName("secondary_component")
    val secondaryComponent: ComponentHolder? = null,
)
