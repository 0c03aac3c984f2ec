package se.synenia.prenly.domain.webcontent.model

/**
 * The items of one web content component, in the order the page gave them.
 */
data class WebContentComponentData(val items: List<WebContentComponentItem>) {
    data class WebContentComponentItem(
        val id: String,
        val header: String?,
        val imageUrl: String?,
        val deeplinkUrl: String?,
    )
}
