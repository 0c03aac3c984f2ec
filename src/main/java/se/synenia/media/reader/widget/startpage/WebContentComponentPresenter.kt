/*
 * Maps the repository's data flow for the params' component id to UI state: Loading while it emits
 * null, and otherwise Content with every colour defaulted. The flow starts eagerly in
 * presenterScope, so collection begins before any UI subscribes. indexBecameVisible looks up an
 * index in the current state and passes that item back to the repository once per id. The
 * constructor componentId goes only into the UI state, while both repository calls use
 * params.componentId.
 */
package se.synenia.media.reader.widget.startpage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import se.synenia.media.reader.R
import se.synenia.prenly.domain.model.startpage.CarouselSize
import se.synenia.prenly.domain.model.startpage.WebContentStartPageComponentParams
import se.synenia.prenly.domain.webcontent.WebContentRepository
import se.synenia.prenly.domain.webcontent.model.WebContentComponentData
import unnamed.PageColor
import unnamed.StartPageColorDefaults
import unnamed.orDefault

/**
 * A web content component: its items come from the page at the params' source URL through the
 * JavaScript bridge into [WebContentRepository]; each item that becomes visible is reported back.
 */
class WebContentComponentPresenter(
    private val componentId: String,
    private val webContentRepository: WebContentRepository,
    private val params: WebContentStartPageComponentParams,
    presenterScope: CoroutineScope,
) : StartPageComponentPresenter {

    /**
     * These are the ids already reported. Nothing clears the set while the presenter lives, so an
     * item that leaves the list and comes back is not reported again.
     */
    private val reportedItemIds = HashSet<String>()

    /**
     * SharingStarted.Eagerly starts collection now and keeps it running until presenterScope is
     * cancelled.
     */
    val uiStateFlow: StateFlow<WebContentComponentUiState> =
        webContentRepository.componentDataFlow(params.componentId)
            .map { data -> data?.let { content(it) } ?: WebContentComponentUiState.Loading }
            .stateIn(presenterScope, SharingStarted.Eagerly, WebContentComponentUiState.Loading)

    /** Reports the item at index as visible, once per item. */
    fun indexBecameVisible(index: Int) {
        // The index refers to the list in the state at call time. In Loading, or past the end of
        // the list, nothing is reported; for example, index 5 with three items returns here.
        val item = (uiStateFlow.value as? WebContentComponentUiState.Content)?.items?.getOrNull(index) ?: return
        // HashSet.add returns false for an id already present, so a second call for the same item
        // stops here.
        if (!reportedItemIds.add(item.id)) return
        // The UI item is turned back into the domain item type, and the repository also gets the
        // source URL.
        webContentRepository.itemVisible(
            params.componentId,
            params.sourceUrl,
            WebContentComponentData.WebContentComponentItem(item.id, item.header, item.imageUrl, item.deeplinkUrl),
        )
    }

    /**
     * Nothing is released here; collection ends when presenterScope is cancelled.
     */
    override fun onCleared() {
    }

    /**
     * This is rebuilt on every emission. The params are fixed, so only the items change between
     * emissions.
     */
    private fun content(data: WebContentComponentData) = WebContentComponentUiState.Content(
        componentId = componentId,
        header = params.header,
        description = params.description,
        layoutMode = params.layoutMode,
        size = params.size,
        tabLinkText = params.tabLinkText,
        backgroundColor = params.backgroundColor.orDefault(R.color.startPageBackgroundDefault),
        headerTextColor = params.headerTextColor.orDefault(StartPageColorDefaults.startPageComponentHeaderTextDefault),
        descriptionTextColor = params.descriptionTextColor.orDefault(StartPageColorDefaults.startPageComponentDescriptionTextDefault),
        cellBackgroundColor = params.cellBackgroundColor.orDefault(StartPageColorDefaults.startPageCarouselIssueBackgroundDefault),
        cellTextColor = params.cellTextColor.orDefault(StartPageColorDefaults.startPageCarouselIssueHeaderTextDefault),
        imageBackgroundColor = params.imageBackgroundColor.orDefault(R.color.startPageWebContentImageBackgroundDefault),
        tabLinkTextColor = params.tabLinkTextColor.orDefault(R.color.startPageTextLinkDefault),
        items = data.items.map { WebContentComponentUiState.Content.WebContentComponentItem(it.id, it.header, it.imageUrl, it.deeplinkUrl) },
    )

    sealed interface WebContentComponentUiState {
        /** No page has set the component's data yet. */
        data object Loading : WebContentComponentUiState

        // Content carries every param value the composable needs, so the UI never reads the
        // params.
        data class Content(
            val componentId: String,
            val header: String?,
            val description: String?,
            val layoutMode: WebContentStartPageComponentParams.LayoutMode,
            val size: CarouselSize,
            val tabLinkText: String?,
            val backgroundColor: PageColor,
            val headerTextColor: PageColor,
            val descriptionTextColor: PageColor,
            val cellBackgroundColor: PageColor,
            val cellTextColor: PageColor,
            val imageBackgroundColor: PageColor,
            val tabLinkTextColor: PageColor,
            val items: List<WebContentComponentItem>,
        ) : WebContentComponentUiState {
            data class WebContentComponentItem(
                val id: String,
                val header: String?,
                val imageUrl: String?,
                val deeplinkUrl: String?,
            )
        }
    }
}
