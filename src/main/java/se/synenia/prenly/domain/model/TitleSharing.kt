package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What may be shared from a title's issues; both are off unless the title turns them on.
 */
@Serializable
data class TitleSharing(
    @SerialName("article_sharing_enabled")
    val articleSharingEnabled: Boolean = false,
    @SerialName("spread_sharing_enabled")
    val spreadSharingEnabled: Boolean = false
)
