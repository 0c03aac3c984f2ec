/*
 * Event object carrying the new user token string.
 */
package se.synenia.media.reader.event;

public class UserTokenUpdatedEvent {
    private final String token;

    public UserTokenUpdatedEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
