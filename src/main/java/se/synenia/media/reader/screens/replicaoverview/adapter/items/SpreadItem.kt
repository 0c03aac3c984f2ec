package se.synenia.media.reader.screens.replicaoverview.adapter.items

import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media

/** One spread of the replica overview: its pages' numbers and images; a side without a page is null. */
data class SpreadItem(
    val spreadId: Int,
    val leftPageNumber: Int?,
    val rightPageNumber: Int?,
    val leftMedia: Media?,
    val rightMedia: Media?,
    val issueIdentifier: IssueIdentifier,
    val isLoading: Boolean,
)
