/*
 * Describes a remote file with a local cache and an asset fallback, plus cache state that can be
 * changed after construction. Both preference keys are fixed from cacheFileName when the object is
 * created, and a null name is inserted as the text "null".
 */
package io.didomi.sdk

internal data class RemoteFile(
    val remoteFileURL: String?,
    val validateRemoteFileAsJSON: Boolean,
    val cacheFileName: String?,
    val cacheFileExpirationInSeconds: Int,
    val fallbackFilePathInAssets: String?,
    val isUpdateCacheImmediately: Boolean = true,
    var updateTimeout: Long = 0,
    var isBlockUntilUpdated: Boolean = false,
    val handleCacheControl: Boolean = false
) {
    val cacheDateKey: String =
        "Didomi_CacheDate_$cacheFileName"

    val cacheMaxAgeKey: String =
        "Didomi_CacheMaxAge_$cacheFileName"

    var cacheFilePath: String? = null

    var cacheExpirationOverride: Int? = null

    /**
     * When an override is set, it takes precedence over the configured expiration.
     */
    val cacheExpirationSeconds: Int
        get() = cacheExpirationOverride ?: cacheFileExpirationInSeconds

    fun hasCacheFileName(): Boolean {
        return !cacheFileName.isNullOrBlank()
    }

    fun hasRemoteFileURL(): Boolean {
        return !remoteFileURL.isNullOrBlank()
    }

    /**
     * Returns true when blocking is requested or the timeout is positive. A zero timeout with
     * blocking off returns false.
     */
    fun isUpdateRequired(): Boolean {
        return isBlockUntilUpdated || updateTimeout > 0
    }
}
