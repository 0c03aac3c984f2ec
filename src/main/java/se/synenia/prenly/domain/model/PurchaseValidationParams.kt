package se.synenia.prenly.domain.model

/**
 * An in-app purchase to validate with the server.
 */
data class PurchaseValidationParams(
    val productId: String,
    val purchaseToken: String
)
