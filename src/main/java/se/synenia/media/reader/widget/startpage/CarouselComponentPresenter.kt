/*
 * Runs a carousel start-page component as a reactive pipeline. The titles to show come from
 * favorites, the user's selected title or the configured list. Publications are fetched according
 * to the component's mode and combined with download statuses, cached titles, the remove-dialog
 * state and the items being opened into uiStateFlow through the data mapper. Reloads go through
 * refreshTrigger, either from refreshCarouselItems or from event-bus events about issue or title
 * lists. The presenter registers itself on the event bus at construction, so onCleared must be
 * called to unregister it.
 */
package se.synenia.media.reader.widget.startpage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.withContext
import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.database.TitleListUpdatedEvent
import se.synenia.media.reader.event.IssueListsUpdatedEvent
import se.synenia.media.reader.repository.PublicationRepository
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import se.synenia.prenly.domain.model.Duration
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams
import unnamed.LogHolder

class CarouselComponentPresenter(
    private val params: CarouselStartPageComponentParams?,
    private val publicationRepository: PublicationRepository,
    private val presenterScope: CoroutineScope,
    private val titleManager: TitleManager,
) : StartPageComponentPresenter {

    private val dataMapper = CarouselComponentDataMapper(params)
    private val _currentlyOpeningItems =
        MutableStateFlow<List<CarouselComponentModel.Data.CarouselItem>>(emptyList())

    /**
     * The flow is started eagerly so that .value can be read right away by the historic loader and
     * the event handlers. Until both streams have emitted, it holds the configured titles.
     */
    private val carouselTitleIds = combine(
        titleManager.observeUserTitle().asFlow(),
        titleManager.favoriteTitlesStream().asFlow()
    ) { userSelection, favorites ->
        resolveTitles(userSelection, favorites.favoriteTitleIds)
    }.stateIn(
        scope = presenterScope,
        started = SharingStarted.Eagerly,
        initialValue = params?.titles.orEmpty()
    )

    /**
     * Titles are read from TitleCache on the IO dispatcher. Ids that are not cached are dropped,
     * which leaves those items with empty title names in the mapper.
     */
    private val titlesMap = carouselTitleIds
        .map { ids ->
            ids
                .mapNotNull { id -> TitleCache.getTitle(id)?.let { it.id to it } }
                .toMap()
        }
        .flowOn(Dispatchers.IO)

    private val refreshTrigger = MutableSharedFlow<Unit>()

    // The trigger emits once on start so the items are loaded without an explicit refresh
    private val carouselItems = combine(
        carouselTitleIds,
        refreshTrigger.onStart { emit(Unit) }
    ) {ids, _ ->
        if (params == null) {
            // With no params, the list is empty, and the mapper returns Empty anyway.
            LogHolder.logger.logWarning()
            return@combine emptyList()
        }
        // Fetches again whenever the title ids change or the trigger emits. The shared flow has no
        // replay, so an emit made while uiStateFlow has no collectors is lost, and the onStart
        // emission covers the next collection.
        fetchPublications(ids, params)
    }

    private val _dialogStateFlow = MutableStateFlow<DialogState>(DialogState.Hidden)

    /**
     * distinctUntilChanged skips re-mapping when the repository re-emits an equal status map.
     */
    private val publicationDownloadStatuses = publicationRepository.downloadStatusesFlow
        .map { downloadInfoMap -> downloadInfoMap.mapValues { it.value.downloadStatus } }
        .distinctUntilChanged()

    /**
     * Upstream collection, including fetching, stops five seconds after the last subscriber
     * leaves. It restarts, and fetches again through the onStart emission, when collected anew.
     * Loading is shown until the first combined value arrives.
     */
    val uiStateFlow: StateFlow<CarouselComponentModel> =
        combine(
            carouselItems,
            publicationDownloadStatuses,
            titlesMap,
            _dialogStateFlow,
            _currentlyOpeningItems
        ) { items, downloadStatuses, titles, dialogState, openingItems ->
            dataMapper.map(items, titles, downloadStatuses, openingItems, dialogState)
        }.stateIn(
            scope = presenterScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = CarouselComponentModel.Loading(params.placeHolderResource())
        )

    /**
     * Hidden is the initial state. Visible carries the issue that the remove dialog asks about,
     * and the mapper copies it into Data.currentlyRemovingItem.
     */
    interface DialogState {
        object Hidden : DialogState
        data class Visible(val issueIdentifier: IssueIdentifier) : DialogState
    }

    init {
        registerOnEventBus()
    }

    /**
     * There are three modes: historic when issueFilters is non-null, index-based when numberOfDays
     * is 0, and day-based otherwise. The historic mode ignores titleIds and reads carouselTitleIds
     * itself.
     */
    private suspend fun fetchPublications(
        titleIds: List<Int>,
        params: CarouselStartPageComponentParams
    ): List<IssueInfo> = withContext(Dispatchers.IO) {
        when {
            isHistoricComponent() -> loadHistoricComponentIssues()
            params.numberOfDays == 0 -> {
                // An issueLimit of 0 means 30, so with startIndex 0 the first 30 issues are
                // requested.
                val issueLimit = if (params.issueLimit == 0) 30 else params.issueLimit

                return@withContext publicationRepository.issuesForCarousel(
                    titleIds,
                    params.startIndex,
                    issueLimit
                )
            }
            else -> {
                return@withContext publicationRepository.loadCarouselIssuesForDays(
                    titleIds,
                    params.numberOfDays,
                    params.startDay,
                    params.countIssuesPerTitle
                )
            }
        }
    }

    private fun getCarouselItems() {
        presenterScope.launch {
            if (params != null) {
                fetchPublications(carouselTitleIds.value, params)
            } else {
                LogHolder.logger.logWarning()
            }
        }
    }

    private fun isHistoricComponent(): Boolean {
        return params?.issueFilters != null
    }

    private suspend fun loadHistoricComponentIssues(): List<IssueInfo> {
        // Only the first resolved title is used, and with no titles the result is empty.
        val historicComponentTitleId = carouselTitleIds.value.firstOrNull() ?: return emptyList()
        return try {
            // Each filter amount becomes a Duration of that many years. A failure is logged and
            // turned into an empty list, so the combined flow keeps running.
            val durations = dataMapper.issueFilters().map { Duration.year(it.amount) }
            publicationRepository.loadPublicationsForHistoricComponent(historicComponentTitleId, durations)
        } catch (e: Exception) {
            LogHolder.logger.logInfo()
            emptyList()
        }
    }

    private fun registerOnEventBus() {
        try {
            // The isRegistered check makes repeated registration harmless. Errors are logged, not
            // thrown.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            LogHolder.logger.logError()
        }
    }

    private fun removeDownloadedPublication(issueIdentifier: IssueIdentifier) {
        // The dialog is hidden only after the delete call returns.
        presenterScope.launch {
            publicationRepository.deleteDownloadedPublication(issueIdentifier)
            _dialogStateFlow.value = DialogState.Hidden
        }
    }

    private fun resolveTitles(
        userSelection: UserTitleSelection,
        favoriteTitleIds: List<Int>
    ): List<Int> = when {
        // Favorites take precedence, then the user's title when one is selected, and otherwise the
        // configured titles, or an empty list without params.
        params?.useFavoriteTitles == true ->
            favoriteTitleIds
        params?.useUserPreferredTitle == true && userSelection is UserTitleSelection.SelectedTitle ->
            listOf(userSelection.titleId)
        else ->
            params?.titles.orEmpty()
    }

    fun componentItemClicked(carouselItem: CarouselComponentModel.Data.CarouselItem) {
        // The item is added before opening so that the spinner shows at once. Each callback that
        // ends the attempt removes one equal copy, so a double click adds two copies that must
        // both be removed.
        _currentlyOpeningItems.value = _currentlyOpeningItems.value + carouselItem
        // A null partId opens part 1.
        IssueDownloadService.forIssue(
            carouselItem.mainPublicationIdentifier,
            carouselItem.issueIdentifier,
            carouselItem.partId ?: 1
        )
            .with(object : IssueDownloadService.BasicCallback {
                override fun onAccessDenied() {
                    _currentlyOpeningItems.value = _currentlyOpeningItems.value - carouselItem
                }

                // Every callback that ends opening, whether access is denied, progress is hidden
                // or the issue is ready, clears the loading mark in the same way.
                override fun hideProgressBar() {
                    _currentlyOpeningItems.value = _currentlyOpeningItems.value - carouselItem
                }

                override fun onIssueReady(
                    issueIdentifier: IssueIdentifier,
                    issue: Issue,
                    sectionIndex: Int,
                    articleId: Int,
                    pageNr: Int
                ) {
                    _currentlyOpeningItems.value = _currentlyOpeningItems.value - carouselItem
                }

                override fun onDownloadStarted() {
                    // Do nothing
                }

                override fun onDownloadProgress(bytesRead: Long, bytesTotal: Long) {
                    // Do nothing
                }
            })
            .open()
    }

    fun confirmDeleteDialogDismissed() {
        _dialogStateFlow.value = DialogState.Hidden
    }

    fun deleteItemConfirmed() {
        // The identifier is read from the current ui state. If that state is Loading or Empty,
        // nothing is deleted and a warning is logged.
        val currentIssueIdentifier = (uiStateFlow.value as? CarouselComponentModel.Data)
            ?.currentlyRemovingItem
        if (currentIssueIdentifier != null) {
            removeDownloadedPublication(currentIssueIdentifier)
        } else {
            LogHolder.logger.logWarning()
        }
    }

    fun downloadItemClicked(carouselItem: CarouselComponentModel.Data.CarouselItem) {
        when (carouselItem.downloadStatus) {
            CarouselComponentModel.Data.CarouselItem.DownloadStatus.DownloadAvailable -> {
                publicationRepository.downloadPublication(carouselItem.issueIdentifier)
            }

            CarouselComponentModel.Data.CarouselItem.DownloadStatus.Downloaded -> {
                _dialogStateFlow.value = DialogState.Visible(carouselItem.issueIdentifier)
            }

            CarouselComponentModel.Data.CarouselItem.DownloadStatus.DownloadDisabled,
            CarouselComponentModel.Data.CarouselItem.DownloadStatus.DownloadInProgress -> {
                // Do nothing
            }
        }
    }

    /**
     * Unregistering here stops event-bus delivery to this presenter once the component is cleared.
     */
    override fun onCleared() {
        unregisterOnEventBus()
    }

    /**
     * A refresh is requested at most once per event, and only when an updated title is currently
     * shown.
     */
    @Synchronized
    fun onEventMainThread(event: IssueListsUpdatedEvent) {
        for (titleId in event.titleIds) {
            if (carouselTitleIds.value.contains(titleId)) {
                refreshCarouselItems()
                return
            }
        }
    }

    /**
     * emit suspends while collectors receive the value, so it runs in a launched coroutine instead
     * of on the caller's thread.
     */
    fun refreshCarouselItems() {
        presenterScope.launch {
            refreshTrigger.emit(Unit)
        }
    }

    fun unregisterOnEventBus() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            LogHolder.logger.logError()
        }
    }

    /**
     * Any title-list update triggers a refresh, whichever titles changed.
     */
    @Synchronized
    fun onEventMainThread(event: TitleListUpdatedEvent?) {
        refreshCarouselItems()
    }
}
