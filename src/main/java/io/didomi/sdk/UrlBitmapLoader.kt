/*
 * Downloads an image from a URL and decodes it into a Bitmap, returning failures as
 * OperationResult values. execute opens the stream with openUrlStream, passes it to decodeBitmap
 * and closes it afterwards. The injected coroutine dispatcher is handed to the base use case.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

internal class UrlBitmapLoader @Inject constructor(
    coroutineDispatcher: CoroutineDispatcher
) : BaseUseCase<UrlBitmapLoader.Param, Bitmap>(coroutineDispatcher) {
    override suspend fun execute(param: Param): OperationResult<Bitmap> {
        // A blank URL fails at once, without opening a connection.
        if (param.url.isBlank()) {
            return OperationResult.failure("Url is empty")
        }
        return try {
            // A null stream and undecodable data each get their own failure message. Exceptions,
            // such as a malformed URL or a network error, are caught below.
            openUrlStream(param.url)?.use {
                decodeBitmap(it)?.let { bitmap ->
                    OperationResult.success(bitmap)
                } ?: OperationResult.failure("Unable to decode ${param.url}")
            } ?: OperationResult.failure("Unable to load ${param.url}")
        } catch (e: Exception) {
            OperationResult.failure(e.message ?: "Unable to load or decode ${param.url}")
        }
    }

    @Throws(Exception::class)
    fun openUrlStream(url: String): InputStream? {
        return URL(url).openStream()
    }

    fun decodeBitmap(inputStream: InputStream): Bitmap? {
        return BitmapFactory.decodeStream(inputStream)
    }

    data class Param(val url: String)
}
