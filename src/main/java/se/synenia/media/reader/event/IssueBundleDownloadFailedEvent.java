/*
 * Event object carrying the identifier of the issue whose bundle download failed.
 */
package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

public class IssueBundleDownloadFailedEvent {

    public final IssueIdentifier mIssueIdentifier;

    public IssueBundleDownloadFailedEvent(IssueIdentifier issueIdentifier) {
        mIssueIdentifier = issueIdentifier;
    }
}
