/*
 * Event object asking the UI to open an issue at a part, article and optionally a page, with
 * optional search highlights. Its two static factories build it and post it on the default bus.
 */
package se.synenia.media.reader.event;

import se.synenia.media.reader.replica.ReplicaSearchBoxes;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;

public class OpenIssueEvent {
    public final IssueIdentifier mContextIssueIdentifier;
    public final Issue mIssue;
    public final int partId;
    public final int articleId;
    public final int pageNr;
    public final ReplicaSearchBoxes searchBoxes;

    private OpenIssueEvent(
        IssueIdentifier issueIdentifier,
        Issue issue,
        int partId,
        int articleId,
        int pageNr,
        ReplicaSearchBoxes searchBoxes
    ) {
        this.mContextIssueIdentifier = issueIdentifier;
        this.mIssue = issue;
        this.partId = partId;
        this.articleId = articleId;
        this.pageNr = pageNr;
        this.searchBoxes = searchBoxes;
    }

    /**
     * Unlike the page-opening variant, this fills pageNr with -1 and searchBoxes with null. The
     * event is posted whether or not anyone subscribes.
     */
    public static void post(IssueIdentifier issueIdentifier, Issue issue, int partId, int articleId) {
        EventBus eventBus = EventBus.getDefault();
        OpenIssueEvent message = new OpenIssueEvent(issueIdentifier, issue, partId, articleId, -1, null);
        eventBus.post(message);
    }

    /**
     * Carries the given page number and search boxes unchanged, so a caller passing -1 and null
     * gets the same event that post builds.
     */
    public static void postOpenPage(IssueIdentifier issueIdentifier, Issue issue, int partId, int articleId, int pageNr, ReplicaSearchBoxes searchBoxes) {
        EventBus eventBus = EventBus.getDefault();
        OpenIssueEvent message = new OpenIssueEvent(issueIdentifier, issue, partId, articleId, pageNr, searchBoxes);
        eventBus.post(message);
    }
}
