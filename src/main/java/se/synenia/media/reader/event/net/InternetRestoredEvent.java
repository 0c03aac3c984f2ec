/*
 * Event with no data that signals the internet connection came back, posted through the static
 * post helper.
 */
package se.synenia.media.reader.event.net;

import se.synenia.media.reader.thread.EventBus;

public class InternetRestoredEvent {

    public InternetRestoredEvent() {
    }

    public static void post() {
        EventBus.getDefault().post(new InternetRestoredEvent());
    }
}
