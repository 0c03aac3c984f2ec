package se.synenia.media.reader.repository

import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.awaitFirst
import org.koin.core.annotation.Single
import se.synenia.media.reader.dialog.SubscriptionModalDialog
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.prenly.domain.model.Duration
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.IssueMetaData
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.model.startpage.SelectedIssue
import unnamed.LogHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * The start page's issues: lists through the issue manager, kept in the issue info cache, with
 * their download state; and the issues' metadata and the editors' selections from the Repository.
 * Lookups that fail are logged and answer empty, except the historic list, which throws.
 */
@Single
class PublicationRepository(
    private val issueManager: IssueManager,
    private val repository: Repository,
    private val issueInfoCache: IssueInfoCacheRepository,
) {

    /**
     * IssueInfo by IssueIdentifier, as last listed by the server.
     */
    interface IssueInfoCacheRepository {
        fun getIssueInfo(issueIdentifier: IssueIdentifier): IssueInfo?
        fun putIssueInfos(issueInfos: List<IssueInfo>)
    }

    private val metadataCache = ConcurrentHashMap<IssueIdentifier, IssueMetaData>()

    val downloadStatusesFlow: Flow<Map<IssueIdentifier, PrenlyIssueManager.DownloadProgress>> =
        issueManager.getIssueDownloadStatusFlow().asFlow()

    /**
     * limit issues of the titles together, newest first, skipping the first startIndex.
     */
    suspend fun issuesForCarousel(titleIds: List<Int>, startIndex: Int, limit: Int): List<IssueInfo> =
        issueManager.requestIssueCollection(titleIds, limit, startIndex, null, null)
            .awaitData("carousel issues")?.issues?.also(issueInfoCache::putIssueInfos).orEmpty()

    /**
     * The issues of numberOfDays days, starting startDay days back.
     */
    suspend fun loadCarouselIssuesForDays(
        titleIds: List<Int>,
        numberOfDays: Int,
        startDay: Int,
        countIssuesPerTitle: Boolean
    ): List<IssueInfo> =
        issueManager.requestCarouselIssues(titleIds, numberOfDays, startDay, countIssuesPerTitle)
            .awaitData("carousel issues for days")?.also(issueInfoCache::putIssueInfos).orEmpty()

    /**
     * The title's issues published each duration back from today; throws when the request fails.
     */
    suspend fun loadPublicationsForHistoricComponent(titleId: Int, durations: List<Duration>): List<IssueInfo> {
        val result = issueManager.requestHistoricalIssues(titleId, durations).awaitFirst()
        if (!result.indicatesSuccess()) throw result.error
        return result.data.orEmpty().also(issueInfoCache::putIssueInfos)
    }

    /**
     * The newest issue of the titles, from a page of limit issues.
     */
    suspend fun latestIssueForCollection(titleIds: List<Int>, limit: Int): IssueInfo? =
        issueManager.requestIssueCollection(titleIds, limit, 0, null, null)
            .awaitData("latest issue")?.issues?.also(issueInfoCache::putIssueInfos)?.firstOrNull()

    /**
     * The named issue, from the cache when listed before. Without an issue id, the newest of the
     * title's latest limit issues.
     */
    suspend fun getIssueInfo(titleId: Int, issueId: String?, limit: Int): IssueInfo? {
        if (issueId == null) {
            return issueManager.requestLatestIssues(titleId, limit)
                .awaitData("latest issues")?.also(issueInfoCache::putIssueInfos)?.firstOrNull()
        }
        issueInfoCache.getIssueInfo(IssueIdentifier(titleId, issueId))?.let { return it }
        return issueManager.requestIssues(titleId, listOf(issueId))
            .awaitData("issue $issueId")?.also(issueInfoCache::putIssueInfos)?.firstOrNull()
    }

    /**
     * With useCache, metadata fetched before for the issue is answered without a request.
     */
    suspend fun fetchPublicationMetadata(issueIdentifier: IssueIdentifier, useCache: Boolean): IssueMetaData? {
        if (useCache) metadataCache[issueIdentifier]?.let { return it }
        return repository.requestIssueMetadata(issueIdentifier)
            .awaitData("metadata of $issueIdentifier")
            ?.also { metadataCache[issueIdentifier] = it }
    }

    suspend fun getSelectedIssues(componentId: Int): List<SelectedIssue> =
        repository.getStartPageSelectedIssues(componentId).awaitData("selected issues").orEmpty()

    /** A refused download shows the no-access dialog. */
    fun downloadPublication(issueIdentifier: IssueIdentifier) {
        issueManager.downloadIssue(issueIdentifier, object : IssueManager.DownloadIssueCallback {
            override fun onDownloadStarted() = Unit
            override fun onDownloadProgress(progressPercent: Int) = Unit
            override fun onDownloaded(downloaded: Array<IssueIdentifier>) = Unit
            override fun onFail(throwable: Throwable) = Unit
            override fun onAccessDenied() = SubscriptionModalDialog.showOverCurrentActivity()
        })
    }

    fun deleteDownloadedPublication(issueIdentifier: IssueIdentifier) {
        issueManager.deleteDownloadedIssue(issueIdentifier, false)
    }

    /**
     * The data of the first result; a failed request is logged and answers null.
     */
    private suspend fun <T> Observable<DataResult<T>>.awaitData(what: String): T? = try {
        val result = awaitFirst()
        if (!result.indicatesSuccess()) LogHolder.logger.warn(result.error, "Failed to load $what")
        result.data
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        LogHolder.logger.warn(e, "Failed to load $what")
        null
    }
}
