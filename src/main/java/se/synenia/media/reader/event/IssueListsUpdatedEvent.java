/*
 * Event object that reports the result of an issue-list update, with the title ids and issue ids
 * it concerns.
 */
package se.synenia.media.reader.event;

import java.util.List;

public class IssueListsUpdatedEvent {
    private final List<Integer> mTitleIds;
    private final boolean mSuccess;
    private final List<String> mIssueIds;

    /**
     * Stores the list references as passed without copying them, so later changes to those lists
     * show through the getters.
     */
    public IssueListsUpdatedEvent(List<Integer> titleIds, boolean success, List<String> issueIds) {
        mTitleIds = titleIds;
        mSuccess = success;
        mIssueIds = issueIds;
    }

    public List<String> getIssueIds() {
        return mIssueIds;
    }

    public List<Integer> getTitleIds() {
        return mTitleIds;
    }

    public boolean success() {
        return mSuccess;
    }
}
