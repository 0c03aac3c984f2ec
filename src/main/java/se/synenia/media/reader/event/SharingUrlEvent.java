/*
 * Event object carrying a single URL string to share.
 */
package se.synenia.media.reader.event;

public class SharingUrlEvent {
    private String url;

    public SharingUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
