/*
 * Banner start page part, decoded when "component" is "banner"; it has no id, and missing params
 * stay null.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.storage.model.startpage.banner.BannerParams

@Serializable
@SerialName(StartPagePartBanner.COMPONENT_NAME)
data class StartPagePartBanner(
    val params: BannerParams? = null,
) : StartPagePart {
    companion object { const val COMPONENT_NAME = "banner" }
}
