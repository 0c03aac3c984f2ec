/*
 * Event object carrying the identifier of the issue whose fetch failed.
 */
package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

public class IssueFetchFailedEvent {

    public final IssueIdentifier mIssueIdentifier;

    public IssueFetchFailedEvent(IssueIdentifier issueIdentifier) {
        mIssueIdentifier = issueIdentifier;
    }
}
