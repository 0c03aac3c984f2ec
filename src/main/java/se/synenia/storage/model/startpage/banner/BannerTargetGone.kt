package se.synenia.storage.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A target of a type this app does not know; the mapper leaves the banner without a target.
 */
@Serializable
@SerialName("gone")
object BannerTargetGone : BannerTarget
