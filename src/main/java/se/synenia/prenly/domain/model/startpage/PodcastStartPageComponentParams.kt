/*
 * Holds the settings of a podcast start-page component: which channel ids to draw episodes from,
 * how many episodes to show, the sort order, which elements to include, an optional link text, and
 * a DualColor for each visual part. The raw sortOrder string is resolved to a SortOrderType each
 * time sortOrderType is read.
 */
package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.model.color.DualColor

/**
 * Every property has a default, so an empty instance has no channel ids, an episode limit of 30,
 * and a null sortOrder, which sortOrderType resolves to PUBLISH_DATE_DESC.
 */
data class PodcastStartPageComponentParams(
    val header: String? = null,
    val description: String? = null,
    val podcastChannelIds: List<Long> = emptyList(),
    /** Matched against SortOrderType.value */
    val sortOrder: String? = null,
    val episodesLimit: Int = 30,
    val includeElements: List<String>? = null,

    val backgroundColor: DualColor = DualColor(),
    val headerTextColor: DualColor = DualColor(),
    val descriptionTextColor: DualColor = DualColor(),
    val playIconColor: DualColor = DualColor(),
    val queueIconColor: DualColor = DualColor(),
    val podcastEpisodeBackgroundColor: DualColor = DualColor(),
    val podcastImageBackgroundColor: DualColor = DualColor(),
    val labelTextColor: DualColor = DualColor(),
    val episodeNameTextColor: DualColor = DualColor(),
    val podcastsLinkTextColor: DualColor = DualColor(),
    val podcastsLinkText: String? = null
) {
    // Falls back to newest first when sortOrder matches no known type
    val sortOrderType: SortOrderType
        get() = SortOrderType.entries.firstOrNull { it.value == sortOrder } ?: SortOrderType.PUBLISH_DATE_DESC
}
