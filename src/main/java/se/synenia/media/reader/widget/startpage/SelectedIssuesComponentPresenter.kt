/*
 * Builds the carousel state for a selected-issues start page component. It combines four sources:
 * the provider's issues mapped with cached titles, the repository's download statuses, the set of
 * items being opened, and the issue pending deletion. Click handlers change the last two, which
 * flow back into uiStateFlow. Deleting takes two steps: downloadItemClicked on a downloaded item
 * marks it, then deleteItemConfirmed removes it or confirmDeleteDialogDismissed cancels.
 */
package se.synenia.media.reader.widget.startpage

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import se.synenia.media.reader.R
import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.repository.PublicationRepository
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.widget.startpage.selectedissue.CarouselComponentDataModelMapper
import se.synenia.media.reader.widget.startpage.selectedissue.SelectedIssuesProvider
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.startpage.CarouselSize
import se.synenia.prenly.domain.model.startpage.SelectedIssue
import se.synenia.prenly.domain.model.startpage.StartPagePartSelectedIssues

import timber.log.Timber

private typealias CarouselItem = CarouselComponentModel.Data.CarouselItem_new

class SelectedIssuesComponentPresenter(
    private val publicationRepository: PublicationRepository,
    private val presenterScope: CoroutineScope,
    selectedIssuesConfig: StartPagePartSelectedIssues,
    selectedIssuesProvider: SelectedIssuesProvider,
    dataMapper: CarouselComponentDataModelMapper,
) : StartPageComponentPresenter {

    /**
     * A config without an id observes component id 0.
     */
    private val componentId: Int = selectedIssuesConfig.id ?: 0

    /**
     * Keys of items whose open request is in flight; each key drives that item's loading indicator
     * until a download callback removes it.
     */
    private val openingItems = MutableStateFlow<Set<OpeningItemKey>>(emptySet())
    /**
     * Issue awaiting delete confirmation. It is set for a downloaded item and cleared on dismiss
     * or once the delete call returns.
     */
    private val removingItem = MutableStateFlow<IssueIdentifier?>(null)

    /**
     * Titles are looked up before mapping so the mapper receives them by title id. mapLatest drops
     * an unfinished mapping when a newer issue list arrives. Any error other than cancellation is
     * replaced by a single Empty model, after which the upstream does not resume.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val baseUiStateFlow: Flow<CarouselComponentModel> =
        selectedIssuesProvider.observe(componentId)
            .map { selectedIssues ->
                val titlesMap: Map<Int?, Title> = createTitlesMap(selectedIssues)
                selectedIssues to titlesMap
            }
            .mapLatest { (selectedIssues, titlesMap) -> dataMapper.map(selectedIssues, titlesMap) }
            .catch { if (it is CancellationException) throw it else emit(CarouselComponentModel.Empty) }

    /**
     * Reduces each repository entry to its DownloadStatus, keyed by issue.
     */
    private val publicationDownloadStatuses: Flow<Map<IssueIdentifier, IssueManager.DownloadStatus>> =
        publicationRepository.downloadStatusesFlow
            .map { status -> status.mapValues { it.value.downloadStatus } }

    /**
     * A change in any source re-decorates the latest base model. Until every source has emitted,
     * subscribers see Loading with a placeholder chosen by carousel size. Upstream collection
     * stops 10 seconds after the last subscriber leaves.
     */
    val uiStateFlow: StateFlow<CarouselComponentModel> =
        combine(
            baseUiStateFlow,
            publicationDownloadStatuses,
            openingItems,
            removingItem,
        ) { uiState: CarouselComponentModel, publicationDownloadStatuses, openingItems, removingItem ->
            decorateUiState(uiState, publicationDownloadStatuses, openingItems, removingItem)
        }.stateIn(
            presenterScope,
            SharingStarted.WhileSubscribed(10000),
            CarouselComponentModel.Loading(placeholder(selectedIssuesConfig.size))
        )

    /**
     * Each distinct title id is looked up once in TitleCache; ids with no cached title have no
     * entry in the map.
     */
    private fun createTitlesMap(selectedIssues: List<SelectedIssue>): Map<Int?, Title> {
        val titles = selectedIssues
            .map { it.titleId }
            .distinct()
            .mapNotNull { TitleCache.getTitle(it) }

        return titles.associateBy { it.id }
    }

    override fun onCleared() { }

    private fun placeholder(size: CarouselSize): Int = when (size) {
        CarouselSize.small -> R.drawable.small_carousel_component_placeholder
        CarouselSize.medium -> R.drawable.medium_carousel_component_placeholder
        // Large and xlarge carousels share one placeholder.
        CarouselSize.large,
        CarouselSize.xlarge,
        -> R.drawable.large_carousel_component_placeholder
    }

    private fun removeDownloadedPublication(issueIdentifier: IssueIdentifier) {
        presenterScope.launch {
            publicationRepository.deleteDownloadedPublication(issueIdentifier)
            // removingItem stays set while the delete runs and is cleared only after the call
            // returns.
            removingItem.value = null
        }
    }

    fun componentItemClicked(carouselItem: CarouselItem) {
        val key = carouselItem.toOpeningItemKey()
        // The item is marked as opening before the service call, so it shows loading at once.
        // Access denied, issue ready and hideProgressBar each remove the key again, while start
        // and progress leave it in place.
        openingItems.update { it + key }
        IssueDownloadService.forIssue(
            carouselItem.mainPublicationIdentifier,
            carouselItem.issueIdentifier,
            carouselItem.partId ?: 1
        ).with(object : IssueDownloadService.BasicCallback {
            override fun onDownloadStarted() { /* NOP */ }
            override fun onDownloadProgress(progress: Long, max: Long) { /* NOP */ }
            override fun onAccessDenied() { openingItems.update { it - key } }
            override fun onIssueReady(contextIssueIdentifier: IssueIdentifier, issue: Issue, index: Int, articleId: Int, pageNr: Int) { openingItems.update { it - key } }
            override fun hideProgressBar() { openingItems.update { it - key } }
        }).open()
    }

    fun confirmDeleteDialogDismissed() {
        removingItem.value = null
    }

    fun deleteItemConfirmed() {
        // Without an item marked by downloadItemClicked, this only logs.
        removingItem.value?.let { removeDownloadedPublication(it) } ?: Timber.v("No item marked for deletion")
    }

    fun downloadItemClicked(carouselItem: CarouselItem) {
        // Downloadable items start a download, while downloaded items are only marked for removal
        // pending confirmation.
        when(carouselItem.downloadStatus) {
            CarouselComponentModel.Data.CarouselItem.DownloadStatus.DownloadAvailable -> publicationRepository.downloadPublication(carouselItem.issueIdentifier)
            CarouselComponentModel.Data.CarouselItem.DownloadStatus.Downloaded -> removingItem.value = carouselItem.issueIdentifier
            CarouselComponentModel.Data.CarouselItem.DownloadStatus.DownloadDisabled,
            CarouselComponentModel.Data.CarouselItem.DownloadStatus.DownloadInProgress -> Unit // Mantain current status, don't hide item or show progress/confirmation
        }
    }
}

private fun decorateUiState(
    uiState: CarouselComponentModel,
    publicationDownloadStatuses: Map<IssueIdentifier, IssueManager.DownloadStatus>,
    openingItems: Set<OpeningItemKey>,
    removingItem: IssueIdentifier?,
): CarouselComponentModel {

    // Only Data_new models are decorated; Loading, Empty and other models pass through unchanged.
    if (uiState !is CarouselComponentModel.Data_new) return uiState

    return uiState.copy(
        carouselItems = uiState.carouselItems.map { carouselItem ->
            carouselItem.copy(
                downloadStatus = publicationDownloadStatuses.getOrDefault(
                    key = carouselItem.issueIdentifier,
                    defaultValue = IssueManager.DownloadStatus.NOT_DOWNLOADED
                ).toDownloadStatus(),
                displayLoading = openingItems.contains(carouselItem.toOpeningItemKey()),
            )
        },
        currentlyRemovingItem = removingItem,
    )
}

/**
 * Items with the same issue but different parts get distinct keys, so opening one part does not
 * mark the others as loading.
 */
private fun CarouselItem.toOpeningItemKey(): OpeningItemKey = OpeningItemKey(issueIdentifier, partId)
