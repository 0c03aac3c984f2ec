package se.synenia.storage.model.startpage.banner

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Where a banner tap leads. The JSON "type" field names the subtype: issue, link, login,
 * application, empty or gone.
 */
@Serializable
@JsonClassDiscriminator("type")
sealed interface BannerTarget
