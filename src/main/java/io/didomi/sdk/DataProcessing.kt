package io.didomi.sdk

/** A purpose, feature or data category as the vendor list and the notice describe it. */
interface DataProcessing {
    val id: String
    val iabId: String?
    var name: String
    var description: String
    var descriptionLegal: String?
    var illustrations: List<String>?
}
