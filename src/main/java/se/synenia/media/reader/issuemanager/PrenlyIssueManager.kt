/*
 * Tracks issue downloads and forwards issue list requests. downloadRegistry holds each issue's
 * DownloadProgress. Every change to it is made under the instance lock and followed by publish,
 * which pushes a copy into the BehaviorSubject behind getIssueDownloadStatusFlow. A download runs
 * checkAccess, then downloadBundle on the io scheduler, and ends in markDownloaded or
 * downloadFailed on the main thread. Finished downloads are also stored as "titleId/issueId"
 * strings in SharedPreferences; until setup runs, storage is null, so the store reads as empty and
 * writes are dropped. The request methods pass Repository results through and cache each IssueInfo
 * in listedIssues, so that deleteDownloadedIssue can find inserts.
 */
package se.synenia.media.reader.issuemanager

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.zip.ZipInputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.qualifier.named
import se.synenia.media.reader.event.IssueBundleDownloadFailedEvent
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.utils.StorageUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import org.joda.time.LocalDate
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import se.synenia.media.reader.issuemanager.IssueManager.DownloadStatus
import se.synenia.media.reader.issuemanager.query.IssueQuery
import se.synenia.media.reader.issuemanager.query.SearchQuery
import se.synenia.prenly.domain.model.Duration
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.model.IssueCollectionResult
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult
import se.synenia.prenly.domain.model.net.DataResult
import unnamed.LogHolder

/**
 * The app's [IssueManager]. Issue lists come from the Repository; every issue listed is
 * remembered, so a deletion can reach the issue's inserts. A download checks the user's access to
 * the issue on the server, unpacks the issue's bundle into its folder and records the issue as
 * downloaded; the downloaded issues are kept in the "downloaded_issues" preferences. A deletion
 * removes the folder.
 */
class PrenlyIssueManager private constructor() : IssueManager, KoinComponent {

    /**
     * One issue's download state; progressPercent runs from 0 to 100.
     */
    data class DownloadProgress(
        val downloadStatus: DownloadStatus,
        val progressPercent: Int
    )

    /**
     * Resolved lazily through Koin on first use.
     */
    private val repository: Repository by inject()
    /**
     * Holds only issues that are downloading or downloaded; an absent key means not downloaded.
     */
    private val downloadRegistry = ConcurrentHashMap<IssueIdentifier, DownloadProgress>()
    /**
     * Starts with an empty map, so every subscriber gets a value at once.
     */
    private val downloadStatuses =
        BehaviorSubject.createDefault<Map<IssueIdentifier, DownloadProgress>>(emptyMap())
    /**
     * Filled by the request methods in memory only. An issue not listed since the process started
     * has no inserts to delete with it.
     */
    private val listedIssues = ConcurrentHashMap<IssueIdentifier, IssueInfo>()
    private var storage: SharedPreferences? = null

    /**
     * Opens the store of downloaded issues and publishes them.
     */
    fun setup() {
        storage = get<Application>().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        syncDownloadedIssues()
    }

    /**
     * Reads the downloaded issues from the store again: downloads under way stay, every other
     * entry becomes what the store holds.
     */
    @Synchronized
    fun syncDownloadedIssues() {
        val stored = storedIdentifiers()
        // Drops DOWNLOADED entries the store no longer lists. DOWNLOAD_IN_PROGRESS entries are
        // kept whatever the store says.
        downloadRegistry.entries.removeIf { it.value.downloadStatus == DownloadStatus.DOWNLOADED && it.key !in stored }
        // putIfAbsent keeps a running download's entry even when the store lists that issue. For
        // example, an issue in the store and in progress at 0 stays in progress.
        stored.forEach { downloadRegistry.putIfAbsent(it, DownloadProgress(DownloadStatus.DOWNLOADED, 100)) }
        publish()
    }

    override fun getIssueDownloadStatusFlow(): Observable<Map<IssueIdentifier, DownloadProgress>> =
        downloadStatuses.hide()

    /**
     * The callback hears on the main thread. An issue already downloaded is reported downloaded at
     * once; a second request while one runs is ignored.
     */
    override fun downloadIssue(issueIdentifier: IssueIdentifier, callback: IssueManager.DownloadIssueCallback?) {
        synchronized(this) {
            // The check and the IN_PROGRESS mark happen under one lock, so two concurrent calls
            // for one issue start one download. The second call returns with no callback.
            when (downloadRegistry[issueIdentifier]?.downloadStatus) {
                DownloadStatus.DOWNLOADED -> {
                    // This call and onDownloadStarted run on the calling thread; only the
                    // callbacks after checkAccess are moved to the main thread.
                    callback?.onDownloaded(arrayOf(issueIdentifier))
                    return
                }
                DownloadStatus.DOWNLOAD_IN_PROGRESS -> return
                else -> {
                    downloadRegistry[issueIdentifier] = DownloadProgress(DownloadStatus.DOWNLOAD_IN_PROGRESS, 0)
                    publish()
                }
            }
        }
        callback?.onDownloadStarted()
        // A non-success result passes result.error to downloadFailed, which turns access-denied
        // errors into onAccessDenied.
        repository.checkAccess(issueIdentifier.issueId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    if (result.indicatesSuccess()) {
                        downloadBundle(issueIdentifier, callback)
                    } else {
                        downloadFailed(issueIdentifier, result.error, callback)
                    }
                },
                { downloadFailed(issueIdentifier, it, callback) }
            )
    }

    /** Fetches the issue's bundle (its pages and articles) with a bundle token and unpacks it into the issue's folder. */
    private fun downloadBundle(issueIdentifier: IssueIdentifier, callback: IssueManager.DownloadIssueCallback?) {
        Completable.fromAction {
            // Runs on an io thread. A token result carrying an error throws it, which sends the
            // flow to the error branch and cleans up the folder.
            val bundle = repository.requestBundleToken(issueIdentifier, null, false)
            bundle.error?.let { throw it }
            val request = Request.Builder().url(bundle.data.bundleUrl).build()
            // Uses the OkHttpClient registered in Koin under "PrenlyApi". A non-2xx response
            // raises an IllegalStateException through error().
            get<OkHttpClient>(named("PrenlyApi")).newCall(request).execute().use { response ->
                if (!response.isSuccessful) error("HTTP ${response.code} for the bundle of $issueIdentifier")
                // An existing folder is reused, and entries with the same name overwrite files
                // already there.
                val dir = StorageUtils.getIssueDir(issueIdentifier).apply { mkdirs() }
                // Directory entries are skipped, and each file entry gets its parent folders made
                // first. For example, "a/b.jpg" creates dir/a and then writes b.jpg there.
                ZipInputStream(response.body!!.byteStream()).use { zip ->
                    generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { entry ->
                        File(dir, entry.name).apply { parentFile?.mkdirs() }.outputStream().use { zip.copyTo(it) }
                    }
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    synchronized(this) {
                        // If the entry is no longer in progress, deleteDownloadedIssue removed it
                        // during the download. The unpacked files are then deleted and onFail is
                        // called, so the deletion wins.
                        if (downloadRegistry[issueIdentifier]?.downloadStatus != DownloadStatus.DOWNLOAD_IN_PROGRESS) {
                            StorageUtils.deleteIssueOnDisk(issueIdentifier)
                            callback?.onFail(IllegalStateException("$issueIdentifier was deleted while downloading"))
                            return@subscribe
                        }
                        // markDownloaded locks the same instance; the lock is reentrant, so this
                        // nested call does not block.
                        markDownloaded(issueIdentifier)
                    }
                    // 100 is the only progress value ever reported; no intermediate
                    // onDownloadProgress is sent.
                    callback?.onDownloadProgress(100)
                    callback?.onDownloaded(arrayOf(issueIdentifier))
                },
                {
                    // Removes the partly unpacked folder and posts the event before downloadFailed
                    // clears the registry entry.
                    StorageUtils.deleteIssueOnDisk(issueIdentifier)
                    EventBus.getDefault().post(IssueBundleDownloadFailedEvent(issueIdentifier))
                    downloadFailed(issueIdentifier, it, callback)
                }
            )
    }

    override fun deleteDownloadedIssue(issueIdentifier: IssueIdentifier, continuousCollectiveWork: Boolean) {
        val identifiers = mutableListOf(issueIdentifier)
        if (continuousCollectiveWork) {
            // Applies only when the issue was listed; null inserts are skipped.
            listedIssues[issueIdentifier]?.insertIssues?.filterNotNull()?.mapTo(identifiers) { it.issueIdentifier }
        }
        synchronized(this) {
            // Each identifier is removed from the registry and from disk even if it was never
            // downloaded. Removing a running download's entry makes downloadBundle's success
            // branch discard its files.
            identifiers.forEach { downloadRegistry.remove(it); StorageUtils.deleteIssueOnDisk(it) }
            // The store is read and rewritten under the lock, as stored minus these identifiers.
            writeStored(storedIdentifiers() - identifiers.toSet())
            publish()
        }
    }

    /**
     * doOnNext remembers the issues of every emission; a result with null data is skipped.
     */
    override fun requestLatestIssues(titleId: Int, limit: Int): Observable<DataResult<List<IssueInfo>>> =
        repository.requestLatestIssues(titleId, limit).doOnNext(::rememberIssues)

    override fun requestIssues(titleId: Int, issueIds: List<String>): Observable<DataResult<List<IssueInfo>>> =
        repository.requestIssues(titleId, issueIds).doOnNext(::rememberIssues)

    /**
     * Collection results hold their issues inside data, so it.issues is remembered; null data is
     * skipped.
     */
    override fun requestIssueCollection(
        titleIds: List<Int>,
        limit: Int,
        offset: Int,
        fromDate: LocalDate?,
        toDate: LocalDate?
    ): Observable<DataResult<IssueCollectionResult>> =
        repository.requestIssueCollection(titleIds, limit, offset, fromDate, toDate)
            .doOnNext { result -> result.data?.let { rememberIssues(it.issues) } }

    override fun requestCarouselIssues(
        titleIds: List<Int>,
        numberOfDays: Int,
        startDay: Int,
        countIssuesPerTitle: Boolean
    ): Observable<DataResult<List<IssueInfo>>> =
        repository.requestCarouselIssues(titleIds, numberOfDays, startDay, countIssuesPerTitle)
            .doOnNext(::rememberIssues)

    /**
     * One issue per duration back from today at most.
     */
    override fun requestHistoricalIssues(titleId: Int, durations: List<Duration>): Observable<DataResult<List<IssueInfo>>> =
        repository.requestHistoricalIssues(titleId, durations, durations.size).doOnNext(::rememberIssues)

    /**
     * A page of the archive's issue listing.
     */
    fun requestIssueCollection(query: IssueQuery, limit: Int, offset: Int): Observable<DataResult<IssueCollectionResult>> =
        requestIssueCollection(query.titleIds, limit, offset, query.fromDate, query.toDate)

    /**
     * A page of the archive's search hits.
     */
    fun searchIssues(query: SearchQuery, limit: Int, offset: Int): Observable<DataResult<ArchiveSearchResult>> =
        repository.searchArchiveItems(query.titleIds, query.query, limit, offset, query.fromDate, query.toDate)

    private fun rememberIssues(result: DataResult<List<IssueInfo>>) {
        result.data?.let(::rememberIssues)
    }

    private fun rememberIssues(issues: List<IssueInfo>) {
        issues.forEach { listedIssues[it.identifier] = it }
    }

    @Synchronized
    private fun markDownloaded(issueIdentifier: IssueIdentifier) {
        // The issue is stored before its registry entry becomes DOWNLOADED.
        writeStored(storedIdentifiers() + issueIdentifier)
        downloadRegistry[issueIdentifier] = DownloadProgress(DownloadStatus.DOWNLOADED, 100)
        publish()
    }

    private fun downloadFailed(
        issueIdentifier: IssueIdentifier,
        error: Throwable,
        callback: IssueManager.DownloadIssueCallback?
    ) {
        synchronized(this) {
            // Removing the entry lets a later downloadIssue start again.
            downloadRegistry.remove(issueIdentifier)
            publish()
        }
        LogHolder.logger.warn(error, "Download of $issueIdentifier failed")
        // The three access-denied types call onAccessDenied and every other error calls onFail;
        // only one of the two is ever called.
        when (error) {
            is HttpError.AccessDeniedError,
            is HttpError.AccessDeniedForUserError,
            is HttpError.AccessDeniedForClientError -> callback?.onAccessDenied()
            else -> callback?.onFail(error)
        }
    }

    private fun publish() {
        // A copy, so each emitted map stays unchanged by later registry edits.
        downloadStatuses.onNext(HashMap(downloadRegistry))
    }

    /**
     * Each entry is split at its first '/'. For example, "12/a/b" gives IssueIdentifier(12,
     * "a/b"). An entry without '/' or with a non-numeric prefix yields null and is dropped.
     */
    private fun storedIdentifiers(): Set<IssueIdentifier> =
        storage?.getStringSet(KEY_DOWNLOADED, null).orEmpty().mapNotNullTo(HashSet()) { entry ->
            val separator = entry.indexOf(SEPARATOR)
            entry.substring(0, separator.coerceAtLeast(0)).toIntOrNull()
                ?.let { IssueIdentifier(it, entry.substring(separator + 1)) }
        }

    private fun writeStored(identifiers: Set<IssueIdentifier>) {
        // A new set is built on each write. apply commits to disk asynchronously.
        storage?.edit()
            ?.putStringSet(KEY_DOWNLOADED, identifiers.mapTo(HashSet()) { "${it.titleId}$SEPARATOR${it.issueId}" })
            ?.apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "downloaded_issues"
        private const val KEY_DOWNLOADED = "downloaded"
        private const val SEPARATOR = '/'

        @Volatile
        private var instance: PrenlyIssueManager? = null

        @JvmStatic
        fun getInstance(): PrenlyIssueManager = instance ?: synchronized(this) {
            instance ?: PrenlyIssueManager().also { instance = it }
        }
    }
}
