package se.synenia.media.reader.imageloader

import android.app.Application
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.File
import java.io.InputStream
import java.util.concurrent.Executors
import org.koin.core.context.GlobalContext
import se.synenia.media.reader.utils.MediaThumbnailUtil

/**
 * Reads a start page image from the cache, where it is kept per start page checksum, downloading
 * it first when missing.
 */
internal class StartPageMediaDataFetcher(private val model: StartPageMediaModel) : DataFetcher<InputStream> {

    @Volatile
    private var stream: InputStream? = null

    private val file: File
        get() = File(
            GlobalContext.get().get<Application>().cacheDir,
            "startpage/${model.startPageChecksum}-${MediaThumbnailUtil.sha1(model.url)}"
        )

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            if (!file.isFile) MediaThumbnailUtil.download(model.url, file)
            stream = file.inputStream().also(callback::onDataReady)
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }

    override fun cleanup() {
        stream?.close()
        stream = null
    }

    override fun cancel() = Unit

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = if (file.isFile) DataSource.DATA_DISK_CACHE else DataSource.REMOTE
}
