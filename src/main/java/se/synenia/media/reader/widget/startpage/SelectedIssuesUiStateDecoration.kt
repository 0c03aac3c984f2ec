/*
 * Lays live download states, opening spinners and the item being removed over a carousel model;
 * models other than Data_new pass through unchanged.
 */
package se.synenia.media.reader.widget.startpage

import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.widget.startpage.CarouselComponentModel.Data.CarouselItem.DownloadStatus
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * Each item's download status is looked up by its issue, and displayLoading is set when its issue
 * and part id are among openingItems.
 */
private fun decorateUiState(
    baseModel: CarouselComponentModel,
    downloadStatuses: Map<IssueIdentifier, IssueManager.DownloadStatus>,
    openingItems: Set<OpeningItemKey>,
    removingItem: IssueIdentifier?,
): CarouselComponentModel =
    // For the moment we only have an implementation for new carousel models
    if (baseModel !is CarouselComponentModel.Data_new) baseModel
    else baseModel.copy(
        carouselItems = baseModel.carouselItems.map { item ->
            item.copy(
                downloadStatus = downloadStatuses.toCarouselItemDownloadStatus(item.issueIdentifier),
                displayLoading = item.toOpeningItemKey() in openingItems,
            )
        },
        currentlyRemovingItem = removingItem,
    )

/**
 * An issue missing from the map counts as NOT_DOWNLOADED, so it shows as available to download.
 */
private fun Map<IssueIdentifier, IssueManager.DownloadStatus>.toCarouselItemDownloadStatus(
    identifier: IssueIdentifier,
): DownloadStatus =
    when (get(identifier)) {
        IssueManager.DownloadStatus.DOWNLOADED -> DownloadStatus.Downloaded
        IssueManager.DownloadStatus.DOWNLOAD_IN_PROGRESS -> DownloadStatus.DownloadInProgress
        IssueManager.DownloadStatus.NOT_DOWNLOADED,
        null -> DownloadStatus.DownloadAvailable
    }

/**
 * Keys match only on both issue and part id, so opening one part of an issue leaves its other
 * parts not loading.
 */
private fun CarouselComponentModel.Data.CarouselItem_new.toOpeningItemKey() =
    OpeningItemKey(issueIdentifier, partId)
