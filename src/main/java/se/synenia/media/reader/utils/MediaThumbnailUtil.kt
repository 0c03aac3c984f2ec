package se.synenia.media.reader.utils

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import org.koin.core.context.GlobalContext
import se.synenia.media.reader.event.MediaFetchedEvent
import se.synenia.media.reader.job.Job
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media
import se.synenia.repository.configuration.ConfigurationRepository.MediaHostHandler
import unnamed.LogHolder

/**
 * Issue images on disk: a downloaded issue's media are in its folder, others are downloaded from
 * the configuration's media host (or from its own url) into the cache; a thumbnail is the media
 * file scaled down to a width. Paths are "" when there is no such file.
 */
object MediaThumbnailUtil {

    private val application: Application get() = GlobalContext.get().get()

    private fun issueDir(issueIdentifier: IssueIdentifier): File =
        File(application.cacheDir, "media/${issueIdentifier.titleId}-${issueIdentifier.issueId}")

    private fun mediaKey(media: Media): String = media.id.ifEmpty { sha1(media.url.orEmpty()) }

    /** The file in the downloaded issue's folder (from its bundle) when there is one, else the fetched one. */
    private fun mediaFile(issueIdentifier: IssueIdentifier, media: Media) =
        File(StorageUtils.getIssueDir(issueIdentifier), mediaKey(media)).takeIf { it.isFile } ?: File(issueDir(issueIdentifier), mediaKey(media))

    private fun thumbnailFile(issueIdentifier: IssueIdentifier, media: Media) =
        File(issueDir(issueIdentifier), mediaKey(media) + ".thumb.png")

    fun getExistingMediaFilePath(issueIdentifier: IssueIdentifier, media: Media): String =
        mediaFile(issueIdentifier, media).takeIf { it.isFile }?.path ?: ""

    fun getExistingThumbnailPath(issueIdentifier: IssueIdentifier, media: Media): String =
        thumbnailFile(issueIdentifier, media).takeIf { it.isFile }?.path ?: ""

    /**
     * The thumbnail when it exists, else one made from the media file when that is on disk.
     */
    fun findPathForExistingOrGeneratedThumbnail(issueIdentifier: IssueIdentifier, media: Media, width: Int): String {
        getExistingThumbnailPath(issueIdentifier, media).takeIf { it.isNotEmpty() }?.let { return it }
        val source = mediaFile(issueIdentifier, media).takeIf { it.isFile } ?: return ""
        return if (generateThumbnail(source, thumbnailFile(issueIdentifier, media), width)) {
            thumbnailFile(issueIdentifier, media).path
        } else {
            ""
        }
    }

    /**
     * A job that downloads the media file and makes its thumbnail (a fetched media is announced
     * with [MediaFetchedEvent], so template pages show it), then calls onDone with whether that
     * worked; null when the media has no address.
     */
    fun createDownloadJobForMediaThumbnail(
        issueIdentifier: IssueIdentifier,
        media: Media,
        width: Int,
        onDone: (Media, Boolean) -> Unit,
    ): Job? {
        val url = mediaUrl(media) ?: return null
        return Job {
            val success = try {
                val target = mediaFile(issueIdentifier, media)
                download(url, target)
                generateThumbnail(target, thumbnailFile(issueIdentifier, media), width)
            } catch (e: Exception) {
                LogHolder.logger.warn(e, "Downloading $url failed")
                false
            }
            if (success) MediaFetchedEvent.post(media, false)
            onDone(media, success)
        }
    }

    /**
     * The media's own url, or its id on the media host.
     */
    fun mediaUrl(media: Media): String? {
        media.url?.let { return it }
        if (media.id.isEmpty()) return null
        val host = GlobalContext.get().get<MediaHostHandler>().mediaHost.value ?: return null
        return host.trimEnd('/') + "/" + media.id
    }

    internal fun download(url: String, target: File) {
        target.parentFile?.mkdirs()
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode !in 200..299) error("HTTP ${connection.responseCode} for $url")
            val partial = File(target.path + ".part")
            connection.inputStream.use { input -> partial.outputStream().use { input.copyTo(it) } }
            partial.renameTo(target)
        } finally {
            connection.disconnect()
        }
    }

    private fun generateThumbnail(source: File, target: File, width: Int): Boolean {
        val bitmap = BitmapFactory.decodeFile(source.path) ?: return false
        val scaled = if (bitmap.width > width) {
            Bitmap.createScaledBitmap(bitmap, width, bitmap.height * width / bitmap.width, true)
        } else {
            bitmap
        }
        target.parentFile?.mkdirs()
        target.outputStream().use { scaled.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return true
    }

    internal fun sha1(text: String): String =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
