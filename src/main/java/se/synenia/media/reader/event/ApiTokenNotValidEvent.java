/*
 * Event object for an invalid API token, optionally naming the issue involved and a callback to
 * retry.
 */
package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

public class ApiTokenNotValidEvent {
    public final IssueIdentifier issueIdentifier;
    public final Runnable retryCallback;

    /**
     * Leaves both the identifier and the retry callback null, so handlers must check them before
     * use.
     */
    public ApiTokenNotValidEvent() {
        this(null, null);
    }

    public ApiTokenNotValidEvent(IssueIdentifier issueIdentifier, Runnable retryCallback) {
        this.issueIdentifier = issueIdentifier;
        this.retryCallback = retryCallback;
    }
}
