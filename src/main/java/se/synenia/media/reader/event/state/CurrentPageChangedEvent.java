/*
 * Event object reporting that the current page changed, with the page and its position. Its static
 * post skips building the event when the default bus has no subscriber for it.
 */
package se.synenia.media.reader.event.state;

import se.synenia.media.reader.thread.EventBus;
import se.synenia.prenly.domain.model.Page;

public class CurrentPageChangedEvent {

    public final Page page;
    public final int pos;

    private CurrentPageChangedEvent(Page page, int pos) {
        this.page = page;
        this.pos = pos;
    }

    /**
     * Both values pass through unchanged; no bounds check is made on pos.
     */
    public static void post(Page page, int pos) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.hasSubscriberForEvent(CurrentPageChangedEvent.class)) {
            eventBus.post(new CurrentPageChangedEvent(page, pos));
        }
    }

}
