/*
 * Turns a carousel start-page component's configuration, the loaded publications, cached titles,
 * download statuses, items being opened and the remove-dialog state into one
 * CarouselComponentModel for the UI. With null params map returns Empty. Otherwise it builds Data:
 * each publication becomes one item per part, or a single item for the whole issue, followed by
 * items for its inserts, and every color falls back to a StartPageColors default or transparent.
 * Per-item download state collapses to four UI states and becomes DownloadDisabled when the
 * component hides the download button or an insert's title is not visible in automatic downloads.
 * The mapper keeps no state beyond params, so equal inputs give an equal model.
 */
package se.synenia.media.reader.widget.startpage

import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.issuemanager.IssueManager.DownloadStatus
import se.synenia.media.reader.widget.startpage.CarouselComponentModel.Data
import se.synenia.media.reader.widget.startpage.CarouselComponentModel.Empty
import se.synenia.media.reader.widget.startpage.CarouselComponentPresenter.DialogState
import se.synenia.prenly.domain.model.InsertIssue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.IssuePart
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams
import se.synenia.prenly.domain.model.startpage.IssueFilter
import unnamed.StartPageColors
import unnamed.colorOrDefault

/**
 * params is fixed at construction and read by map, the download-status helper and issueFilters;
 * when it is null, map returns Empty whatever the other inputs are.
 */
class CarouselComponentDataMapper(private val params: CarouselStartPageComponentParams?) {

    fun map(
        publications: List<IssueInfo>,
        componentTitles: Map<Int, Title>,
        downloadStatuses: Map<IssueIdentifier, DownloadStatus>,
        currentlyOpeningItems: List<Data.CarouselItem>,
        dialogVisibility: DialogState
    ): CarouselComponentModel {
        // The lambda parameter shadows the nullable property, so the builders below need no null
        // checks. The header falls back to an empty string, while description and cell texts stay
        // nullable. The removing item is set only for DialogState.Visible, which is what
        // Data.displayConfirmRemoveDialog tests.
        return params?.let { params ->

            Data(
                carouselItems(publications, params, componentTitles, downloadStatuses, currentlyOpeningItems),
                issueFilters(),
                params.contentConfig.header ?: "",
                params.themeConfig.headerTextColor.colorOrDefault(StartPageColors.startPageComponentHeaderTextDefault),
                componentHeader(componentTitles),
                params.contentConfig.description,
                params.themeConfig.descriptionTextColor.colorOrDefault(StartPageColors.startPageComponentDescriptionTextDefault),
                params.sizeEnum,
                params.themeConfig.backgroundColor.colorOrDefault(android.R.color.transparent),
                params.contentConfig.cellHeader,
                params.themeConfig.cellHeaderTextColor.colorOrDefault(StartPageColors.startPageCarouselIssueHeaderTextDefault),
                params.contentConfig.cellSubheader,
                params.themeConfig.cellSubheaderTextColor.colorOrDefault(StartPageColors.startPageCarouselIssueSubheaderTextDefault),
                params.themeConfig.cellTextColor.colorOrDefault(StartPageColors.startPageComponentHeaderTextDefault),
                params.themeConfig.cellBackgroundColor.colorOrDefault(StartPageColors.startPageCarouselIssueBackgroundDefault),
                if (dialogVisibility is DialogState.Visible) dialogVisibility.issueIdentifier else null
            )
        } ?: Empty
    }

    /**
     * Items keep publication input order, and each publication's own items come before its
     * inserts. For example, an issue shown with two parts and one insert yields part A, part B,
     * then the insert.
     */
    private fun carouselItems(
        publications: List<IssueInfo>,
        params: CarouselStartPageComponentParams,
        componentTitles: Map<Int, Title>,
        downloadStatuses: Map<IssueIdentifier, IssueManager.DownloadStatus>,
        currentlyOpeningItems: List<Data.CarouselItem>
    ): List<Data.CarouselItem> {
        // Carousel items of all publications, including their parts and inserts where configured
        val carouselItems = mutableListOf<Data.CarouselItem>()
        publications.forEach { publication ->
            val title = componentTitles[publication.titleId]
            // Carousel items of the current publication (or of its parts) and of its inserts
            val publicationItems = mutableListOf<Data.CarouselItem>()
            // parts
            if (shouldAddParts(params, publication) && !publication.parts.isNullOrEmpty()) {
                // Null entries in parts still produce an item, with the issue thumbnail and a null
                // partId. Loading is matched on uid and partId together, so opening one part shows
                // a spinner only on that part.
                publicationItems.addAll(publication.parts?.map { part ->
                    val isOpening = currentlyOpeningItems.any { it.uid == publication.uid && part?.partId == it.partId }
                    publication.toCarouselItem(title, part, downloadStatuses, isOpening)
                } ?: emptyList())
            } else {
                // With parts hidden, any opening item with the same uid marks this single item as
                // loading, whatever its partId.
                val isOpening = currentlyOpeningItems.any { it.uid == publication.uid }
                publicationItems.add(publication.toCarouselItem(title, terminalDownloadStatuses = downloadStatuses, displayLoading = isOpening))
            }
            // inserts
            if (params.showInsertsForTitle(publication.titleId)) {
                // Null inserts are dropped by mapNotNull. The insert's title is looked up by its
                // own titleId. If that title is missing, the item gets an empty title name and a
                // disabled download button.
                publicationItems.addAll(publication.insertIssues?.mapNotNull { insertIssue ->
                    val insertTitle = componentTitles[insertIssue?.titleId]
                    // Loading state for an insert is matched on its issueUid alone.
                    insertIssue?.toCarouselItem(publication, insertTitle, downloadStatuses, currentlyOpeningItems.any { it.uid == insertIssue.issueUid })
                } ?: emptyList())
            }

            carouselItems.addAll(publicationItems)
        }
        return carouselItems
    }

    // Extensions
    private fun IssueInfo.toCarouselItem(
        title: Title?,
        part: IssuePart? = null,
        terminalDownloadStatuses: Map<IssueIdentifier, DownloadStatus>,
        displayLoading: Boolean
    ) = Data.CarouselItem(
        uid = this.uid ?: "",
        titleId = this.titleId,
        publicationDate = this.publicationDate,
        thumbnail = if (part != null) part.thumbnail else this.thumbnail,
        publicationName = this.name,
        downloadStatus = terminalDownloadStatuses.carouselItemDownloadStatus(this.identifier),
        titleName = title?.name ?: "",
        partId = part?.partId,
        displayLoading = displayLoading
    )

    private fun InsertIssue.toCarouselItem(
        mainPublication: IssueInfo,
        title: Title?,
        terminalDownloadStatuses: Map<IssueIdentifier, DownloadStatus>,
        displayLoading: Boolean
    ) = Data.CarouselItem(
        uid = this.issueUid ?: "",
        titleId = this.titleId,
        publicationDate = this.publicationDate ?: mainPublication.publicationDate,
        thumbnail = this.thumbnail,
        publicationName = mainPublication.name,
        downloadStatus = insertIssueDownloadStatus(this, title, terminalDownloadStatuses),
        titleName = title?.name ?: "",
        displayLoading = displayLoading,
        mainPublicationIdentifier = mainPublication.identifier
    )

    /**
     * A null params or a false or missing showIssueDownloadButton disables downloads for every
     * item. A missing map entry is treated like NOT_DOWNLOADED. For example, with the button shown
     * and no entry for the identifier, the result is DownloadAvailable.
     */
    private fun Map<IssueIdentifier, DownloadStatus>.carouselItemDownloadStatus(identifier: IssueIdentifier): Data.CarouselItem.DownloadStatus {
        return if (params?.contentConfig?.showIssueDownloadButton == true) {
            when (this[identifier]) {
                DownloadStatus.DOWNLOADED -> Data.CarouselItem.DownloadStatus.Downloaded
                null -> Data.CarouselItem.DownloadStatus.DownloadAvailable
                DownloadStatus.DOWNLOAD_IN_PROGRESS -> Data.CarouselItem.DownloadStatus.DownloadInProgress
                DownloadStatus.NOT_DOWNLOADED -> Data.CarouselItem.DownloadStatus.DownloadAvailable
            }
        } else {
            Data.CarouselItem.DownloadStatus.DownloadDisabled
        }
    }

    private fun insertIssueDownloadStatus(
        insertIssue: InsertIssue,
        insertIssueTitle: Title?,
        terminalDownloadStatuses: Map<IssueIdentifier, DownloadStatus>
    ): Data.CarouselItem.DownloadStatus {
        // The != true test covers both a title missing from the lookup and one that is not visible
        // in automatic downloads.
        if (insertIssueTitle?.isVisibleInAutomaticDownloads != true) {
            // the title of the insert issue does not allow downloads - disable the download button
            return Data.CarouselItem.DownloadStatus.DownloadDisabled
        }

        // Only inserts whose title allows it fall through to the same rule that is used for main
        // publications.
        return terminalDownloadStatuses.carouselItemDownloadStatus(insertIssue.issueIdentifier)
    }

    /**
     * Joins title names in key iteration order with ", " between them, for example keys 3 and 7
     * named A and B give "A, B". The separator is chosen by the key's position, found through a
     * linear indexOf on each step.
     */
    private fun componentHeader(componentTitles: Map<Int, Title>): String {
        return StringBuilder().apply {
            val titles = componentTitles.keys
            val lastIx = titles.size - 1
            titles.forEach { titleId ->
                val title = componentTitles[titleId] ?: return@forEach
                append(title.name)

                if (titles.indexOf(titleId) != lastIx) {
                    append(", ")
                }
            }
        }.toString()
    }

    /**
     * Parts are shown or hidden per title, as the component parameters decide.
     */
    private fun shouldAddParts(params: CarouselStartPageComponentParams, publication: IssueInfo): Boolean {
        return params.showPartsForTitle(publication.titleId)
    }

    /**
     * The presenter uses this list to build year durations for the historic component; null params
     * or null filters give an empty list.
     */
    internal fun issueFilters(): List<IssueFilter> = params?.issueFilters ?: emptyList()
}
