/*
 * Event object that bundles an issue identifier, a message and a retry callback for an
 * access-denied outcome.
 */
package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

public class AccessDeniedEvent {

    public final IssueIdentifier mIssueIdentifier;
    public final String mMessage;
    public final Runnable mOnRetry;

    public AccessDeniedEvent(IssueIdentifier issueIdentifier, String message, Runnable onRetry) {
        mIssueIdentifier = issueIdentifier;
        mMessage = message;
        mOnRetry = onRetry;
    }
}
