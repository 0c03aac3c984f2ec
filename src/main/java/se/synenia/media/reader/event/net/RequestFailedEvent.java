/*
 * Event object for a failed request, holding a message, the issue identifier involved and whether
 * the request started automatically rather than from the user.
 */
package se.synenia.media.reader.event.net;

import se.synenia.prenly.domain.model.IssueIdentifier;

public class RequestFailedEvent {

    private final String mMessage;
    private final IssueIdentifier mIdentifier;
    private final boolean mAutomaticallyTriggered;

    public RequestFailedEvent(String message, IssueIdentifier identifier, boolean automaticallyTriggered) {
        mMessage = message;
        mIdentifier = identifier;
        mAutomaticallyTriggered = automaticallyTriggered;
    }

    public IssueIdentifier getIdentifier() {
        return mIdentifier;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Tells handlers whether the failed request started on its own, for example so they can treat
     * it differently from one the user asked for.
     */
    public boolean isAutomaticallyTriggered() {
        return mAutomaticallyTriggered;
    }
}
