package se.synenia.prenly.domain.model

/**
 * A product sold in the app store; titleIds are the titles it gives access to.
 */
data class InAppProduct(
    val productName: String?,
    val purchaseType: String?,
    val titleIds: List<Int>,
    val active: Boolean
)
