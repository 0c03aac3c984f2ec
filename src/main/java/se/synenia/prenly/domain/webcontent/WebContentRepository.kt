package se.synenia.prenly.domain.webcontent

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import se.synenia.prenly.domain.webcontent.model.WebContentComponentData

/**
 * The data web pages set for web content components (by component id), and the bridges that
 * report back which items became visible (by the base URL of their page).
 */
class WebContentRepository {

    /** Sends an item's visibility back to the page that set it. */
    interface EventSender {
        fun sendItemVisible(componentId: String, visibleItem: WebContentComponentData.WebContentComponentItem)
    }

    private val componentData = MutableStateFlow<Map<String, WebContentComponentData>>(emptyMap())
    private val eventSenders = ConcurrentHashMap<String, EventSender>()

    fun setComponentData(componentId: String, data: WebContentComponentData) {
        componentData.value = componentData.value + (componentId to data)
    }

    /** Null until a page sets the component's data. */
    fun componentDataFlow(componentId: String): Flow<WebContentComponentData?> =
        componentData.map { it[componentId] }

    fun registerEventSender(baseUrl: String, sender: EventSender) {
        eventSenders[baseUrl] = sender
    }

    fun unregisterEventSender(baseUrl: String) {
        eventSenders.remove(baseUrl)
    }

    /**
     * Tells the bridges whose base URL the component's source URL starts with; without a source
     * URL, every registered bridge.
     */
    fun itemVisible(componentId: String, sourceUrl: String?, item: WebContentComponentData.WebContentComponentItem) {
        eventSenders.filterKeys { sourceUrl == null || sourceUrl.startsWith(it) }.values
            .forEach { it.sendItemVisible(componentId, item) }
    }
}
