/*
 * Event object that reports a change to one issue: whether it was updated, has a newer version or
 * was deleted, and whether the change succeeded.
 */
package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

public class IssueUpdatedEvent {

    public enum Action {
        UPDATED,
        NEW_VERSION_EXISTS,
        DELETED
    }

    public final IssueIdentifier mIssueIdentifier;
    public final Action mAction;
    public final boolean mSuccess;

    public IssueUpdatedEvent(IssueIdentifier issueIdentifier, Action action, boolean success) {
        mIssueIdentifier = issueIdentifier;
        mAction = action;
        mSuccess = success;
    }
}
