package se.synenia.prenly.domain.webcontent

import se.synenia.prenly.domain.webcontent.model.WebContentComponentData

/**
 * The data web pages supply for the start page's web content components, and the senders that
 * tell those pages which of their items became visible.
 */
interface WebContentRepository {
    fun setComponentData(componentId: String, data: WebContentComponentData)

    fun registerEventSender(baseUrl: String, sender: EventSender)

    fun unregisterEventSender(baseUrl: String)

    /** Carries component events back to the page that supplied the component's data. */
    interface EventSender {
        fun sendItemVisible(componentId: String, visibleItem: WebContentComponentData.WebContentComponentItem)
    }
}
