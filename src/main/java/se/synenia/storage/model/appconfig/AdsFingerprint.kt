package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Stored ads fingerprint; "startpage" holds the start page's fingerprint, null when absent.
 */
@Serializable
data class AdsFingerprint(
    @SerialName("startpage")
    val startPage: String? = null
)
