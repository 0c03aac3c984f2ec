/*
 * Drives a start-page component that shows one issue, either the newest issue across a set of
 * titles or one specific issue, and publishes its state through a StateFlow. Construction
 * registers the presenter on the EventBus and launches a load in the given scope, which emits
 * Loading and then either Empty or a data model built from the repository, title cache and
 * description resolver. Issue events, issue-list events and view invalidation start new loads. The
 * last shown identifier and metadata persist between loads, so metadata is refetched only when
 * forced or when the issue changes. onCleared unregisters from the bus.
 */
package se.synenia.media.reader.widget.startpage

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Objects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.event.IssueListsUpdatedEvent
import se.synenia.media.reader.event.IssueUpdatedEvent
import se.synenia.media.reader.repository.PublicationRepository
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.thread.EventBus
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.IssueMetaData

import unnamed.ComponentColor
import unnamed.LogHolder

/**
 * When issueId is given, titleIds must hold at least one id, because the load calls
 * titleIds.first() and that throws on an empty list.
 */
class PublicationComponentPresenter(
    private val titleIds: List<Int> = emptyList(),
    private val issueId: String? = null,
    private val limit: Int,
    private val styleParams: PublicationComponentParams?,
    private val publicationRepository: PublicationRepository,
    private val publicationDescriptionResolver: PublicationDescriptionResolver = PublicationDescriptionResolver(),
    private val presenterScope: CoroutineScope
) : StartPageComponentPresenter {
    /**
     * Kept between loads so that shouldFetchIssueMetadata can detect a change of issue;
     * componentClicked also opens the issue stored here.
     */
    private var lastUsedIssueIdentifier: IssueIdentifier? = null
    private var lastUsedIssueMetadata: IssueMetaData? = null
    /**
     * Fixed at construction and chooses between the latest-issue query and the single-issue query
     * on every load.
     */
    private val showingSpecificIssue = issueId != null
    private val _uiStateFlow = MutableStateFlow<PublicationComponentModel>(PublicationComponentModel.Initial)
    val uiStateFlow: StateFlow<PublicationComponentModel> = _uiStateFlow

    sealed interface PublicationComponentModel {
        data object Initial : PublicationComponentModel
        data object Loading : PublicationComponentModel
        /**
         * Carries everything the view renders; publicationDescription comes from the resolver,
         * which combines the component's own description with the issue metadata.
         */
        data class PublicationComponentData(
            val publicationInfo: IssueInfo,
            val publicationMetaData: IssueMetaData? = null,
            val titleName: String,
            val publicationDescription: CharSequence,
            val headerFallback: String,
            val publicationComponentParams: PublicationComponentParams? = null
        ) : PublicationComponentModel

        data object Empty : PublicationComponentModel
    }

    /**
     * Both variants expose description, which the load passes to the resolver regardless of which
     * variant was supplied.
     */
    sealed interface PublicationComponentParams {
        val description: String?

        data class SingleIssueParams(
            val backgroundColor: ComponentColor,
            val headerTextColor: ComponentColor,
            val subheaderTextColor: ComponentColor,
            val bodyTextColor: ComponentColor,
            val downloadButtonColor: ComponentColor,
            val showDownloadButton: Boolean,
            val header: String?,
            val subHeader: String?,
            override val description: String?
        ) : PublicationComponentParams

        data class LatestIssueParams(
            val backgroundColor: ComponentColor,
            val titleTextColor: ComponentColor,
            val descriptionTextColor: ComponentColor,
            val descriptionBackgroundColor: ComponentColor,
            val infoTextColor: ComponentColor,
            val buttonBackgroundColor: ComponentColor,
            val buttonTextColor: ComponentColor,
            val buttonText: String,
            val showDownloadButton: Boolean,
            val header: String?,
            val subHeader: String?,
            override val description: String?
        ) : PublicationComponentParams
    }

    /**
     * Registration comes before the first load, which forces a metadata fetch because no issue has
     * been shown yet.
     */
    init {
        registerOnEventBus()
        refreshLatestIssue(true)
    }

    /**
     * Formats the publication date with the default locale as weekday, day, month name and year. A
     * missing date logs a warning and yields an empty string instead of failing.
     */
    private fun headerFallback(info: IssueInfo) = info.publicationDate?.let {
        SimpleDateFormat("EEEE d LLLL yyyy", Locale.getDefault()).format(it.toDate())
    } ?: run {
        LogHolder.logger.warn(info.identifier)
        ""
    }

    /**
     * Each call launches its own coroutine, and the model is always reset to Loading before the
     * repository is queried.
     */
    private fun refreshLatestIssue(forceFetchMetadata: Boolean) {
        presenterScope.launch {
            _uiStateFlow.value = PublicationComponentModel.Loading
            val latestIssue = if (!showingSpecificIssue) {
                publicationRepository.latestIssueForCollection(titleIds, limit)
            } else {
                publicationRepository.getIssueInfo(titleIds.first(), issueId, limit)
            }

            // A missing issue leaves the stored identifier and metadata untouched, so a later load
            // still compares against the last issue actually shown.
            if (latestIssue == null) {
                Objects.toString(titleIds)
                LogHolder.logger.debug()
                _uiStateFlow.value = PublicationComponentModel.Empty
                return@launch
            }

            // When no fetch happens, the metadata from the previous load is reused unchanged.
            if (shouldFetchIssueMetadata(forceFetchMetadata, latestIssue)) {
                lastUsedIssueMetadata = publicationRepository.fetchPublicationMetadata(latestIssue.identifier, false)
            }
            // Updated only after the metadata check, so that check compares against the previously
            // shown issue rather than this one.
            lastUsedIssueIdentifier = latestIssue.identifier

            val publicationTitle = TitleCache.getTitle(latestIssue.titleId)
            val publicationMetaData = lastUsedIssueMetadata
            // A title absent from the cache gives an empty name rather than null.
            val publicationTitleName = publicationTitle?.name ?: ""
            val publicationDescription = publicationDescriptionResolver.resolve(
                componentDescription = styleParams?.description,
                issueMetaData = publicationMetaData
            )
            val headerFallback = headerFallback(latestIssue)

            _uiStateFlow.value = PublicationComponentModel.PublicationComponentData(
                publicationInfo = latestIssue,
                publicationMetaData = publicationMetaData,
                titleName = publicationTitleName,
                publicationDescription = publicationDescription,
                headerFallback = headerFallback,
                publicationComponentParams = styleParams
            )
        }
    }

    private fun registerOnEventBus() {
        System.identityHashCode(this)
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            LogHolder.logger.error()
        }
    }

    /**
     * Example: with force false, metadata present and last identifier A, a latest issue A returns
     * false and reuses the metadata, while a latest issue B returns true.
     */
    private fun shouldFetchIssueMetadata(forceFetchMetadata: Boolean, latestIssue: IssueInfo?): Boolean {
        return forceFetchMetadata ||
            lastUsedIssueMetadata == null ||
            lastUsedIssueIdentifier == null ||
            lastUsedIssueIdentifier != latestIssue?.identifier
    }

    /**
     * Before any issue has loaded this only logs a warning. Otherwise it opens the issue and, in
     * the download callback, marks the currently stored identifier as read.
     */
    fun componentClicked() {
        lastUsedIssueIdentifier?.let {
            // Once the issue is opened, mark it as read
            IssueDownloadService.forIssue(it).with { _: IssueIdentifier, _: Issue, _: Int, _: Int, _: Int ->
                IssueInfoCache.getWriter(lastUsedIssueIdentifier).setRead(true).commit()
            }
                .open()
        } ?: run {
            LogHolder.logger.warn()
        }
    }

    /**
     * Detaches from the bus so events stop triggering loads after the component is cleared.
     */
    override fun onCleared() {
        unregisterOnEventBus()
    }

    /**
     * Reloads only for the issue currently shown; before the first successful load the stored
     * identifier is null, so no event matches.
     */
    fun onEventMainThread(event: IssueUpdatedEvent) {
        if (event.mIssueIdentifier.equals(lastUsedIssueIdentifier)) {
            refreshLatestIssue(true)
        }
    }

    /**
     * Reloads at most once per event, even when several of its titles belong to this component.
     */
    @Synchronized
    fun onEventMainThread(event: IssueListsUpdatedEvent) {
        for (aTitle in event.getTitleIds()) {
            if (titleIds.contains(aTitle)) {
                refreshLatestIssue(true)
                break
            }
        }
    }

    /**
     * Guarded by isRegistered so repeated calls are harmless; any bus exception is logged, not
     * thrown.
     */
    fun unregisterOnEventBus() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            LogHolder.logger.error()
        }
    }

    /**
     * Not forced, so an invalidation that finds the same issue reuses the cached metadata.
     */
    fun viewInvalidateCalled() {
        refreshLatestIssue(false)
    }
}
