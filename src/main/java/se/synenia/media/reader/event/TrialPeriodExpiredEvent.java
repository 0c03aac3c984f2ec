/*
 * Event object for an expired trial on an issue, with a message to show and a callback to retry.
 */
package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

public class TrialPeriodExpiredEvent {
    public final IssueIdentifier mIssueIdentifier;
    public final String mMessage;
    public final Runnable mRetryCallback;

    public TrialPeriodExpiredEvent(IssueIdentifier issueIdentifier, String message, Runnable retryCallback) {
        mIssueIdentifier = issueIdentifier;
        mMessage = message;
        mRetryCallback = retryCallback;
    }
}
