/*
 * Serializable voucher code paired with the access_ends_at value, held as a Long.
 */
package se.synenia.storage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Voucher(val code: String, @SerialName("access_ends_at") val accessEndsAt: Long)
