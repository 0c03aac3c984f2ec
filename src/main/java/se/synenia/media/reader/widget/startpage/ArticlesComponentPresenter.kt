/*
 * Loads the articles of one start page component once, on creation, and exposes the result as a
 * StateFlow that starts at Loading and is then set once, to Empty or Data. The server's articles
 * are combined with the component's params into Data: items, visibility flags and colours with
 * defaults. Tapping an article opens its issue, while the audio actions only log. onCleared
 * cancels the scope and stops a load that is still running.
 */
package se.synenia.media.reader.widget.startpage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.awaitFirst
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.joda.time.LocalDate
import se.synenia.media.reader.imageloader.IssueMediaThumbnail
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.startpage.ArticlesComponentData
import se.synenia.prenly.domain.model.startpage.ArticlesParams
import unnamed.LogHolder
import unnamed.PageColor
import unnamed.StartPageColorDefaults
import unnamed.orDefault

/**
 * The articles component: the articles the server lists for the component, each opening the
 * issue at the article.
 */
class ArticlesComponentPresenter(
    private val params: ArticlesParams,
    private val componentId: Int,
) : StartPageComponentPresenter, KoinComponent {

    /**
     * Empty covers a failed load, a response that does not indicate success, and a successful one
     * with zero articles.
     */
    sealed interface UiState {
        data object Loading : UiState
        data object Empty : UiState
        data class Data(
            val header: String?,
            val description: String?,
            val issueName: String,
            val publicationDate: LocalDate,
            val articles: List<ArticleItemData>,
            val showPlayAll: Boolean,
            val showPlayAndQueue: Boolean,
            val backgroundColor: PageColor,
            val articleBackgroundColor: PageColor,
            val headerTextColor: PageColor,
            val descriptionTextColor: PageColor,
            val labelTextColor: PageColor,
            val headingTextColor: PageColor,
            val excerptTextColor: PageColor,
        ) : UiState
    }

    private val repository: Repository by inject()
    /**
     * SupervisorJob keeps a failing child from cancelling the scope; Main.immediate applies the
     * state update on the main thread without an extra dispatch when the code is already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val _uiStateFlow = MutableStateFlow<UiState>(UiState.Loading)
    val uiStateFlow: StateFlow<UiState> = _uiStateFlow.asStateFlow()

    init {
        // This launch in init is the only load the class starts.
        scope.launch {
            val result = try {
                // awaitFirst takes the first emission of the Rx source; an error, or a source that
                // completes without emitting, throws and ends up in the catch.
                repository.getStartPageComponentArticles(componentId).awaitFirst()
            } catch (e: Exception) {
                // A failure is logged and treated as missing data, so the UI shows Empty rather
                // than an error.
                LogHolder.logger.warn(e, "Loading the articles of component $componentId failed")
                null
            }
            val data = result?.takeIf { it.indicatesSuccess() }?.data
            _uiStateFlow.value = if (data == null || data.articles.isEmpty()) UiState.Empty else data.toUiState()
        }
    }

    /**
     * Each article's IssueIdentifier comes from its titleId and issueId and is shared by the open
     * action and the thumbnail; colours left unset in params fall back through orDefault, and the
     * background falls back to transparent.
     */
    private fun ArticlesComponentData.toUiState() = UiState.Data(
        header = params.header,
        description = params.description,
        issueName = issueName,
        publicationDate = publicationDate,
        articles = articles.map { article ->
            val identifier = IssueIdentifier(article.titleId, article.issueId)
            // Audio status and queue status both follow hasAudio; isAudioLoading is false because
            // this presenter starts no playback.
            ArticleItemData(
                articleId = article.id,
                issueIdentifier = identifier,
                sectionName = article.sectionName.orEmpty(),
                pageNo = article.pageNumber,
                audioDuration = article.audio?.duration,
                headline = article.headline,
                excerpt = article.excerpt,
                thumbnail = article.thumbnail?.let { IssueMediaThumbnail(identifier, it) },
                audioStatus = if (article.hasAudio) ArticleItemData.AudioStatus.Available else ArticleItemData.AudioStatus.NotAvailable,
                hasAudio = article.hasAudio,
                isAudioLoading = false,
                audioQueueStatus = if (article.hasAudio) ArticleItemData.AudioQueueStatus.Available else ArticleItemData.AudioQueueStatus.NotAvailable,
            )
        },
        showPlayAll = params.showAudioPlayAll && articles.any { it.hasAudio },
        showPlayAndQueue = params.showAudioPlayAndQueue,
        backgroundColor = params.backgroundColor orDefault android.R.color.transparent,
        articleBackgroundColor = params.articleBackgroundColor orDefault StartPageColorDefaults.startPageCarouselIssueBackgroundDefault,
        headerTextColor = params.headerTextColor orDefault StartPageColorDefaults.startPageComponentHeaderTextDefault,
        descriptionTextColor = params.descriptionTextColor orDefault StartPageColorDefaults.startPageComponentDescriptionTextDefault,
        labelTextColor = params.articleLabelTextColor orDefault StartPageColorDefaults.startPageCarouselIssueSubheaderTextDefault,
        headingTextColor = params.articleHeadingTextColor orDefault StartPageColorDefaults.startPageCarouselIssueHeaderTextDefault,
        excerptTextColor = params.articleExcerptTextColor orDefault StartPageColorDefaults.startPageComponentDescriptionTextDefault,
    )

    fun openArticleClicked(issueIdentifier: IssueIdentifier, articleId: Long) {
        // The download service takes the article id as an Int, so the Long is narrowed here before
        // the request for the issue is built and opened.
        IssueDownloadService.forIssue(issueIdentifier).setArticleId(articleId.toInt()).open()
    }

    /** Article audio has no player in the app yet; the request is logged. */
    fun playArticleClicked(articleId: Long) {
        LogHolder.logger.warn("No article audio player to play article $articleId")
    }

    /** Article audio has no player in the app yet; the request is logged. */
    fun queueArticleClicked(articleId: Long) {
        LogHolder.logger.warn("No article audio player to queue article $articleId")
    }

    /** Article audio has no player in the app yet; the request is logged. */
    fun queueAllArticles() {
        LogHolder.logger.warn("No article audio player to queue the articles of component $componentId")
    }

    /**
     * After cancelling, the load sets no state once the presenter is cleared, and a later launch
     * on this scope would not run.
     */
    override fun onCleared() {
        scope.cancel()
    }
}
