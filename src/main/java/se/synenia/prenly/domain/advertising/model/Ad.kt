/*
 * An ad with its script, allowed sizes in width and height, and a position.
 */
package se.synenia.prenly.domain.advertising.model

data class Ad(
    val uid: String,
    val script: String,
    val sizes: List<AdSize>,
    val position: Int
) {
    data class AdSize(
        val width: Int,
        val height: Int
    )
}
