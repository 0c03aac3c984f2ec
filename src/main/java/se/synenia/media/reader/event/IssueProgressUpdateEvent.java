/*
 * Event object that pairs an issue identifier with a progress record describing that issue's
 * progress.
 */
package se.synenia.media.reader.event;

import se.synenia.media.reader.model.IssueProgressRecord;
import se.synenia.prenly.domain.model.IssueIdentifier;

public class IssueProgressUpdateEvent {
    public final IssueIdentifier mIssueIdentifier;
    public final IssueProgressRecord mProgressRecord;

    public IssueProgressUpdateEvent(IssueIdentifier issueIdentifier, IssueProgressRecord progressRecord) {
        mIssueIdentifier = issueIdentifier;
        mProgressRecord = progressRecord;
    }
}
