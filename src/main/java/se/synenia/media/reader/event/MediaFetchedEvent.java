/*
 * Event object for a fetched media item, noting whether it was already present. Its static post
 * builds and posts it, and the concerning overloads match it by media id.
 */
package se.synenia.media.reader.event;

import se.synenia.media.reader.thread.EventBus;
import se.synenia.prenly.domain.model.Media;

public class MediaFetchedEvent {

    private final Media mMedia;
    private final boolean mAlreadyPresent;

    private MediaFetchedEvent(Media media, boolean alreadyPresent) {
        this.mMedia = media;
        this.mAlreadyPresent = alreadyPresent;
    }

    /**
     * Posts only when the default bus reports a subscriber for this class, so with no listeners
     * the event object is never built.
     */
    public static void post(Media media, boolean alreadyPresent) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.hasSubscriberForEvent(MediaFetchedEvent.class)) {
            eventBus.post(new MediaFetchedEvent(media, alreadyPresent));
        }
    }

    /**
     * Returns true only when both media are non-null and their ids are equal. For example, a
     * fetched media with id "a" concerns another media object whose id is "a", and never concerns
     * null.
     */
    public boolean concerning(Media media) {
        return (media != null && mMedia != null && mMedia.getId().equals(media.getId()));
    }

    public boolean getAlreadyPresent() {
        return mAlreadyPresent;
    }

    public Media getMedia() {
        return mMedia;
    }

    public boolean concerning(String mediaId) {
        return (mediaId != null && mMedia != null && mMedia.getId().equals(mediaId));
    }
}
