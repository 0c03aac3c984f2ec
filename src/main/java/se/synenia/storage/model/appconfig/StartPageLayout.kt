package se.synenia.storage.model.appconfig

import kotlinx.serialization.Serializable
import se.synenia.storage.model.startpage.StartPagePart

/**
 * Parts keep their stored order; each is written with its "component" discriminator.
 */
@Serializable
data class StartPageLayout(
    val type: String? = null,
    val parts: List<StartPagePart> = emptyList(),
)
