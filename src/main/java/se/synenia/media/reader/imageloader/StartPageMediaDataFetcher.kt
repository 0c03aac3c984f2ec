/*
 * Serves start page images from a cache file, to Glide through StartPageMediaDataFetcher and to
 * Coil through StartPageMediaCoilFetcher. Both use the same file: the start page checksum joined
 * with MediaThumbnailUtil.sha1 of the URL, under the cache directory's startpage folder. Each
 * downloads with MediaThumbnailUtil.download only when no file exists, then hands the file over.
 * The Coil fetcher builds a Glide fetcher only to reuse its file property.
 */
package se.synenia.media.reader.imageloader

import android.app.Application
import coil.ImageLoader
import coil.decode.ImageSource
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.request.Options
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.File
import java.io.InputStream
import java.util.concurrent.Executors
import okio.Path.Companion.toOkioPath
import org.koin.core.context.GlobalContext
import se.synenia.media.reader.utils.MediaThumbnailUtil

/**
 * Reads a start page image from the cache, where it is kept per start page checksum, downloading
 * it first when missing.
 */
internal class StartPageMediaDataFetcher(private val model: StartPageMediaModel) : DataFetcher<InputStream> {

    @Volatile
    private var stream: InputStream? = null

    @Volatile
    private var fromCache: Boolean? = null

    /**
     * The path is computed on each access, resolving Application through Koin's GlobalContext. A
     * different checksum gives a different name, so an image cached for another start page is not
     * reused.
     */
    internal val file: File
        get() = File(
            GlobalContext.get().get<Application>().cacheDir,
            "startpage/${model.startPageChecksum}-${MediaThumbnailUtil.sha1(model.url)}"
        )

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            val cached = file.isFile
            // Recorded before the download so that getDataSource reports where this load came
            // from. Before any load, getDataSource checks the file itself.
            fromCache = cached
            if (!cached) MediaThumbnailUtil.download(model.url, file)
            // The stream stays open for the consumer and is closed in cleanup.
            stream = file.inputStream().also(callback::onDataReady)
        } catch (e: Exception) {
            // Any exception from downloading or opening the file goes to the callback instead of
            // propagating.
            callback.onLoadFailed(e)
        }
    }

    override fun cleanup() {
        stream?.close()
        stream = null
    }

    override fun cancel() = Unit

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = if (fromCache ?: file.isFile) DataSource.DATA_DISK_CACHE else DataSource.REMOTE
}

/**
 * The same cached image for Coil, which the top bar's AsyncImage hands the logo's
 * [StartPageMediaModel] (registered in the application's image loader).
 */
internal class StartPageMediaCoilFetcher(private val model: StartPageMediaModel) : Fetcher {

    override suspend fun fetch(): FetchResult {
        val file = StartPageMediaDataFetcher(model).file
        // Read before downloading, so the result reports DISK only for a file that already
        // existed.
        val cached = file.isFile
        if (!cached) MediaThumbnailUtil.download(model.url, file)
        return SourceResult(
            ImageSource(file.toOkioPath()),
            null,
            if (cached) coil.decode.DataSource.DISK else coil.decode.DataSource.NETWORK,
        )
    }

    class Factory : Fetcher.Factory<StartPageMediaModel> {
        override fun create(data: StartPageMediaModel, options: Options, imageLoader: ImageLoader): Fetcher =
            StartPageMediaCoilFetcher(data)
    }
}
