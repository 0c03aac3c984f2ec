/*
 * Holds spacing, raw group type strings and two optional nested components for a title-group start
 * page block, decoded from snake_case keys.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.prenlyapi.api.model.appconfig.TitleGroup

@Serializable
data class TitleGroupStartPageComponentParams(
    @SerialName("internal_spacing")
    val internalSpacing: Int = 0,
    @SerialName("external_spacing")
    val externalSpacing: Int = 0,
    @SerialName("group_types")
    val _groupTypes: List<String> = listOf(),
    @SerialName("primary_component")
    @JvmField
    val primaryComponent: ComponentHolder? = null,
    @SerialName("secondary_component")
    @JvmField
    val secondaryComponent: ComponentHolder? = null,
) {
    /**
     * Maps the raw strings anew on every read, keeping their order and duplicates, so an empty raw
     * list yields an empty list.
     */
    val groupTypes: List<TitleGroup.GroupType>
        get() = _groupTypes.map { TitleGroup.GroupType.fromString(it) }
}
