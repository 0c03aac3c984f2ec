/*
 * Forwards two EventBus update events into a producer channel as RefreshTrigger values. trySend
 * does not suspend, so a closed or full channel drops the trigger.
 */
package se.synenia.media.reader.widget.startpage.selectedissue

import kotlinx.coroutines.channels.ProducerScope

import se.synenia.media.reader.database.TitleListUpdatedEvent
import se.synenia.media.reader.event.IssueListsUpdatedEvent

class RefreshSubscriber(
    private val producerScope: ProducerScope<RefreshTrigger>,
) {
    /**
     * The event is ignored, so even a null event triggers a refresh.
     */
    fun onEventMainThread(event: TitleListUpdatedEvent?) {
        producerScope.trySend(RefreshTrigger.TitleListUpdated)
    }

    fun onEventMainThread(event: IssueListsUpdatedEvent) {
        producerScope.trySend(RefreshTrigger.IssueListsUpdated(event.titleIds.toSet()))
    }
}
