/*
 * Event object carrying the user whose information was updated.
 */
package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.User;

public class UserInfoUpdatedEvent {
    private final User user;

    public UserInfoUpdatedEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
