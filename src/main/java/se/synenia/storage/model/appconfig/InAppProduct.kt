/*
 * Stored in-app product: product_name and purchase_type must be present in the JSON, while
 * title_ids decodes to an empty list and active to false when missing.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InAppProduct(
    @SerialName("product_name")
    val productName: String,
    @SerialName("purchase_type")
    val purchaseType: String,
    @SerialName("title_ids")
    val titleIds: List<Int> = emptyList(),
    val active: Boolean = false
)
