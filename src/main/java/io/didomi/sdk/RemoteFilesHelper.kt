/*
 * Supplies the text of a remote file, serving a cached copy from app-private storage while it is
 * fresh, fetching it over HTTP when it is missing or expired, and falling back to a bundled asset
 * when neither is available. getRemoteContent drives the flow, refreshCacheFile chooses between a
 * fetch on the calling thread and a background refresh, fetchAndUpdateCache performs the request,
 * and waitAndFetch and fetchAndRetry handle missing connectivity and failures within the file's
 * update timeout. A fetched body is kept in remoteFile.cacheFilePath, while the cache write time
 * and max-age override live in shared preferences. The lock pairs a thread waiting for
 * connectivity with execute, the listener registered on the network monitor, which wakes it.
 */
package io.didomi.sdk

import android.content.Context
import android.content.res.AssetManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

internal open class RemoteFilesHelper @Inject constructor(
    context: Context,
    private val connectivityHelper: NetworkMonitor,
    private val httpRequestHelper: HttpClient,
    private val coroutineDispatcher: CoroutineDispatcher
) : ActionCallback {

    open val didomi by lazy { Didomi.getInstance() }
    private val sharedPreferences by lazy { context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE) }
    private val assetManager by lazy { context.assets }
    private val cacheDirectory by lazy { context.filesDir.absolutePath }
    /**
     * Guards the wait for connectivity in waitAndFetch and the notify in execute.
     */
    private val lock = Object()

    open fun refreshCacheFile(cacheFilePath: String, remoteFile: RemoteFile) {
        if (!remoteFile.hasRemoteFileURL() || !remoteFile.hasCacheFileName()) {
            return
        }

        // Restore the stored max-age override if the cache control is handled
        if (remoteFile.handleCacheControl) {
            // -1 marks an absent value, so a stored max-age of 0 still counts as an override.
            val cacheMaxAge = sharedPreferences.getInt(remoteFile.cacheMaxAgeKey, -1)
            if (cacheMaxAge >= 0) {
                remoteFile.cacheExpirationOverride = cacheMaxAge
            }
        }
        val cacheFile = getCacheFile(cacheFilePath, remoteFile)
        val cacheDate: Long
        if (cacheFile == null || !cacheFile.canRead()) {
            cacheDate = 0
            cacheFile?.run {
                Log.e("Cache file is not readable ($cacheFilePath)")
            }
        } else {
            cacheDate = sharedPreferences.getLong(remoteFile.cacheDateKey, 0)
            // cacheDate is in milliseconds and is compared in seconds; for example, a cache
            // written 100 000 ms ago with a 3600 s expiration gives 100 < 3600, so the fresh copy
            // is kept and no request is made.
            if ((System.currentTimeMillis() - cacheDate) / 1000 < remoteFile.cacheExpirationSeconds) {
                return
            }
        }

        // A cache that must be updated immediately, or a missing cache file with a timeout or
        // blocking policy, is fetched on this thread; any other expired cache is refreshed in the
        // background.
        val isCacheFileStale = isCacheStale(remoteFile, cacheFilePath)

        if (isCacheFileStale) {
            updateCacheIfNeeded(cacheFilePath, remoteFile, cacheDate)
        } else {
            scheduleCacheRefresh(cacheFilePath, remoteFile, cacheDate)
        }
    }

    open fun getRemoteContent(remoteFile: RemoteFile): String? {
        // In case there's no remote file configured then ignore it and use the asset file
        val remoteFileURL = remoteFile.remoteFileURL
        if (remoteFileURL.isNullOrBlank()) {
            return readFallbackAsset(assetManager, remoteFile)
        }
        val cacheFilePath = buildCachePath(remoteFile)

        // Try to refresh the cache file if caching is enabled
        if (remoteFile.hasCacheFileName()) {
            refreshCacheFile(cacheFilePath, remoteFile)
        } else {
            // Fallback if there's no cache, fetch the remote content
            fetchAndUpdateCache(remoteFile, 0, 0, false)?.let { content -> return content }
        }

        // Try to return the content of the cache file
        return readCacheFile(cacheFilePath, remoteFile) ?: readFallbackAsset(
            assetManager,
            remoteFile
        )
    }

    open fun getCacheFile(cacheFilePath: String, remoteFile: RemoteFile): File? {
        if (remoteFile.hasCacheFileName()) {
            return File(cacheFilePath).takeIf { it.exists() }
        }
        return null
    }

    @Throws(IOException::class)
    open fun writeCacheFile(cacheFilePath: String, remoteFile: RemoteFile, content: String) {
        if (!remoteFile.hasCacheFileName()) {
            // No cache file name: ignore caching and return
            return
        }
        val cacheFile = File(cacheFilePath)
        FileOutputStream(cacheFile).use { fos ->
            fos.write(content.toByteArray(Charsets.UTF_8))
        }

        // Update the cache date and max-age if needed
        val sharedPreferencesEditor = sharedPreferences.edit()
        // The write time is stored only after the file is written, so a failed write leaves the
        // old date and the cache stays due for refresh.
        sharedPreferencesEditor.putLong(remoteFile.cacheDateKey, System.currentTimeMillis())
        remoteFile.cacheExpirationOverride?.let {
            sharedPreferencesEditor.putInt(remoteFile.cacheMaxAgeKey, it)
        } ?: run {
            // Remove the preference if no override was provided
            sharedPreferencesEditor.remove(remoteFile.cacheMaxAgeKey)
        }
        sharedPreferencesEditor.apply()
    }

    open fun readCacheFile(cacheFilePath: String, remoteFile: RemoteFile): String? {
        val cacheFile = getCacheFile(cacheFilePath, remoteFile)
        if (cacheFile != null) {
            try {
                InputStreamReader(FileInputStream(cacheFile), Charsets.UTF_8).use { inputStreamReader -> return inputStreamReader.readText() }
            } catch (e: IOException) {
                Log.e("Unable to read the content of the cache file $cacheFilePath", e)
            }
        }
        return null
    }

    /**
     * Returns milliseconds left of updateTimeout since startTime; for example, a timeout of 10 000
     * ms started 4 000 ms ago leaves 6 000, and once past the deadline the result is negative.
     */
    private fun remainingTtl(remoteFile: RemoteFile, startTime: Long): Long {
        return remoteFile.updateTimeout - (System.currentTimeMillis() - startTime)
    }

    private fun scheduleCacheRefresh(cacheFilePath: String, remoteFile: RemoteFile, cacheDate: Long) {
        try {
            didomi.onReady {
                CoroutineScope(coroutineDispatcher).launch {
                    // Setting blocking mode makes this refresh ignore the update timeout, and it
                    // keeps fetchAndRetry and waitAndFetch from scheduling yet another refresh if
                    // this one fails.
                    remoteFile.isBlockUntilUpdated = true

                    updateCacheIfNeeded(cacheFilePath, remoteFile, cacheDate)
                }
            }
        } catch (e: Exception) {
            Log.e("Error while requesting cache refresh: ${e.message}", e)
        }
    }

    private fun fetchAndRetry(remoteFile: RemoteFile, cacheDate: Long, startTime: Long) {
        var attempts = 0

        // retry only while no content was fetched, the refresh is still due and retries didn't exceed the maximum
        while (remoteFile.cacheFilePath == null && attempts < maxRetries && isRefreshDue(remoteFile, startTime, true)) {
            try {
                Thread.sleep(retryDelay)
            } catch (e: InterruptedException) {
                Log.e("Error while waiting to update cache", e)
            }
            Log.d("Retrying to update cache after ${System.currentTimeMillis() - startTime}ms")
            // Retries pass false for retryOnFailure, so a failing retry does not start a nested
            // retry loop from onError.
            fetchAndUpdateCache(remoteFile, cacheDate, startTime, false)
            attempts++
        }
        if (remoteFile.cacheFilePath.isNullOrBlank() && !remoteFile.isBlockUntilUpdated) {
            val cacheFilePath = buildCachePath(remoteFile)
            scheduleCacheRefresh(cacheFilePath, remoteFile, cacheDate)
        }
    }

    open fun readFallbackAsset(assetManager: AssetManager, remoteFile: RemoteFile): String? {
        val fallbackFilePath = remoteFile.fallbackFilePathInAssets
        if (fallbackFilePath.isNullOrBlank()) {
            Log.d("No fallback available")
            return null
        }

        // Fallback to the asset
        try {
            InputStreamReader(assetManager.open(fallbackFilePath), Charsets.UTF_8).use { fallbackReader -> return fallbackReader.readText() }
        } catch (e: IOException) {
            Log.e("Unable to read the content of the file assets/$fallbackFilePath", e)
        }
        return null
    }

    open fun fetchRemoteContent(remoteFile: RemoteFile, cacheDate: Long): String? {
        // A start time of 0 makes fetchAndUpdateCache start its timeout clock now, and retries are
        // allowed only when the file requires an update.
        return fetchAndUpdateCache(remoteFile, cacheDate, 0, remoteFile.isUpdateRequired())
    }

    override fun execute() {
        // Runs under the same lock as the waiter, so the notify reaches a thread already in wait
        // and the listener is removed once connectivity is back.
        synchronized(lock) {
            connectivityHelper.removeListener(this)
            lock.notify()
        }
    }

    private fun buildCachePath(remoteFile: RemoteFile): String {
        return cacheDirectory + File.separator + remoteFile.cacheFileName
    }

    private fun isCacheStale(remoteFile: RemoteFile, cacheFilePath: String): Boolean {
        return remoteFile.isUpdateCacheImmediately ||
            (remoteFile.updateTimeout != 0L || remoteFile.isBlockUntilUpdated) &&
            needsCacheWrite(remoteFile, cacheFilePath)
    }

    private fun fetchAndUpdateCache(
        remoteFile: RemoteFile,
        cacheDate: Long,
        startTime: Long,
        retryOnFailure: Boolean
    ): String? {
        val remoteFileUrl = remoteFile.remoteFileURL
        // Abort if there's no remote file URL, or it is blank
        if (remoteFileUrl.isNullOrBlank()) {
            return null
        }

        // Fetch the remote file or wait until there's a connection
        // In case there's a timeout, check if after a connection is retrieved the timeout didn't expire
        var executionStartTimestamp = startTime
        // A start time of 0 or less means a fresh call; retries and waits pass the original start
        // so the same timeout budget is spent across attempts.
        if (executionStartTimestamp <= 0) {
            executionStartTimestamp = System.currentTimeMillis()
        }
        if (!connectivityHelper.hasActiveTransport()) {
            return if (retryOnFailure) {
                waitAndFetch(remoteFile, cacheDate, executionStartTimestamp)
            } else {
                null
            }
        }

        // Calculate the HTTP request timeout
        var httpRequestTimeout = TIMEOUT_SCRIPT_HTTP_REQUEST

        // If we are allowed to un-block the current thread
        if (!remoteFile.isBlockUntilUpdated) {
            // If the TTL was defined
            if (remoteFile.updateTimeout != 0L) {
                // With a 10 000 ms timeout started 4 000 ms ago, the request gets min(6 000, 30
                // 000) = 6 000 ms; started 12 000 ms ago, it gets -2 000 and the fetch is
                // abandoned below.
                httpRequestTimeout = min(remainingTtl(remoteFile, executionStartTimestamp).toInt(), TIMEOUT_SCRIPT_HTTP_REQUEST)
            }
        }
        if (httpRequestTimeout < 0) {
            // The timeout has expired
            return null
        }
        val callback = object : ScriptResponseCallback {

            override fun onSuccess(response: String) {
                // Blank or, when JSON validation is on, unparsable responses are dropped, so
                // whatever content was already held in remoteFile.cacheFilePath stays unchanged.
                if (response.isBlank()) return

                // Check if the response is valid
                if (remoteFile.validateRemoteFileAsJSON) {
                    try {
                        JSONObject(response)
                    } catch (e: JSONException) {
                        Log.e("Unable to parse the remote file ${remoteFile.remoteFileURL} as valid JSON", e)
                        return
                    }
                }

                // The response is valid, keep it as the remote content
                remoteFile.cacheFilePath = response
            }

            override fun onError(response: String) {
                Log.e("Unable to download the remote file ${remoteFile.remoteFileURL}: $response")
                if (retryOnFailure) fetchAndRetry(remoteFile, cacheDate, executionStartTimestamp)
            }
        }

        httpRequestHelper.get(remoteFileUrl, callback, httpRequestTimeout, cacheDate, remoteFile)

        // The result is read right after get returns, so only a callback that has already run by
        // then affects what is returned.
        return remoteFile.cacheFilePath?.takeUnless { it.isBlank() }
    }

    private fun waitAndFetch(remoteFile: RemoteFile, cacheDate: Long, startTime: Long): String? {
        val updateCacheTimeout = remoteFile.updateTimeout

        // Calculate the remaining time to wait for a connection and/or to update the cache
        val timeout = if (remoteFile.isBlockUntilUpdated || updateCacheTimeout <= 0L) {
            // A timeout of 0 makes the wait below last until notified, with no limit; a negative
            // remaining time skips waiting altogether.
            0L
        } else {
            remainingTtl(remoteFile, startTime)
        }
        if (timeout >= 0L) {
            synchronized(lock) {
                // Connectivity is checked again under the lock, and the listener is added before
                // waiting, so a transport that comes back in between is not missed.
                if (!connectivityHelper.hasActiveTransport()) {
                    try {
                        connectivityHelper.addListener(this)
                        if (timeout > 0) lock.wait(timeout) else lock.wait()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                        connectivityHelper.removeListener(this)
                    }
                }
            }
        }
        val cacheFilePath = buildCachePath(remoteFile)
        var result: String? = null

        if (isRefreshDue(remoteFile, startTime, false)) {
            Log.d("Connection retrieved, trying to update cache after ${System.currentTimeMillis() - startTime}ms")
            // Retries on failure only while part of the update timeout remains.
            fetchAndUpdateCache(remoteFile, cacheDate, startTime, updateCacheTimeout > (System.currentTimeMillis() - startTime))
        }
        if (!remoteFile.cacheFilePath.isNullOrBlank()) {
            result = remoteFile.cacheFilePath
        } else {
            if (!remoteFile.isBlockUntilUpdated) {
                // When nothing was fetched, a background refresh is scheduled, unless this call is
                // already blocking, which is the case inside a scheduled refresh.
                scheduleCacheRefresh(cacheFilePath, remoteFile, cacheDate)
            }
        }
        return result
    }

    private fun needsCacheWrite(remoteFile: RemoteFile, cacheFilePath: String): Boolean {
        return remoteFile.hasCacheFileName() && getCacheFile(cacheFilePath, remoteFile) == null
    }

    private fun updateCacheIfNeeded(cacheFilePath: String, remoteFile: RemoteFile, cacheDate: Long) {
        val remoteContent = fetchRemoteContent(remoteFile, cacheDate)
        if (!remoteContent.isNullOrBlank()) {
            try {
                writeCacheFile(cacheFilePath, remoteFile, remoteContent)
            } catch (exception: Exception) {
                Log.e("Error while updating cache file $cacheFilePath", exception)
            }
        } else {
            Log.d("No remote content to update for ${remoteFile.remoteFileURL}")
        }
    }

    private fun isRefreshDue(remoteFile: RemoteFile, startTime: Long, withDelay: Boolean): Boolean {
        var delay = 0L
        if (withDelay) delay = retryDelay
        // Blocking mode ignores the timeout; otherwise the time left must exceed the delay, which
        // is retryDelay when withDelay is set and 0 otherwise.
        return remoteFile.isBlockUntilUpdated || remainingTtl(remoteFile, startTime) > delay
    }

    open val maxRetries: Int
        get() = 5

    open val retryDelay: Long
        get() = 5000

    companion object {
        /**
         * Upper bound for the HTTP request timeout, in the same milliseconds as remainingTtl.
         */
        private const val TIMEOUT_SCRIPT_HTTP_REQUEST = 30000
    }
}
