package se.synenia.prenly.domain.webcontent.model

/**
 * The items a web page gave a web content component through the JavaScript bridge.
 */
data class WebContentComponentData(val items: List<WebContentComponentItem>) {
    data class WebContentComponentItem(
        val id: String,
        val header: String?,
        val imageUrl: String?,
        val deeplinkUrl: String?,
    )
}
