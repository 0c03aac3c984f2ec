package se.synenia.storage.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A banner that leads nowhere.
 */
@Serializable
@SerialName("empty")
object BannerTargetEmpty : BannerTarget
