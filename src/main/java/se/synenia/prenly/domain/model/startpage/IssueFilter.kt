/*
 * Serializable issue filter whose amount defaults to 0 and interval to null.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.Serializable

@Serializable
data class IssueFilter(
    val interval: String? = null,
    val amount: Int = 0
) {
    /**
     * A null interval stays in the map as a null value instead of being dropped.
     */
    fun filterMap() = mapOf("amount" to amount, "interval" to interval)
}
