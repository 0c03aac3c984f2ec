/*
 * Event object for an issue that needs a subscription, with a message to show and a callback to
 * retry.
 */
package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

public class SubscriptionRequiredEvent {

    public final IssueIdentifier mIssueIdentifier;
    public final String mMessage;
    public final Runnable mRetryCallback;

    public SubscriptionRequiredEvent(IssueIdentifier issueIdentifier, String message, Runnable retryCallback) {
        mIssueIdentifier = issueIdentifier;
        mMessage = message;
        mRetryCallback = retryCallback;
    }

}
