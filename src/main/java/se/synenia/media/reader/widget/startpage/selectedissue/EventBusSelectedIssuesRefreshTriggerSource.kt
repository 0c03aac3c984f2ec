/*
 * Exposes EventBus list updates as a Flow of RefreshTrigger. Each collection registers its own
 * RefreshSubscriber, which writes into that collection's channel.
 */
package se.synenia.media.reader.widget.startpage.selectedissue

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import org.koin.core.annotation.Factory

import se.synenia.media.reader.thread.EventBus

@Factory
class EventBusSelectedIssuesRefreshTriggerSource(
    private val eventBus: EventBus = EventBus.getDefault(),
) : SelectedIssuesRefreshTriggerSource {

    override fun observe(): Flow<RefreshTrigger> = callbackFlow {
        val subscriber = RefreshSubscriber(this)
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber)
        }
        // Suspends until the collector cancels, then unregisters the subscriber so the bus stops
        // delivering to it.
        awaitClose {
            if (eventBus.isRegistered(subscriber)) {
                eventBus.unregister(subscriber)
            }
        }
    }
}
