package se.synenia.storage.model.startpage

import kotlinx.serialization.Serializable

/**
 * interval is the raw period string, e.g. "P1Y".
 */
@Serializable
data class IssueFilter(
    val interval: String? = null,
    val amount: Int = 0
)
