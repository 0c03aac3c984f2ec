/*
 * Loads an issue media's thumbnail as a bitmap through Glide and reports the outcome to a
 * listener. The first call registers the app's media loader components on Glide's registry, so
 * that an IssueMediaThumbnail model can be loaded at all. The registered flag keeps that
 * registration to once per process. Each call then starts a request into a one-off target that
 * forwards success or failure.
 */
package se.synenia.media.reader.service

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.koin.core.context.GlobalContext
import se.synenia.media.reader.imageloader.GlideMediaLoaderModule
import se.synenia.media.reader.imageloader.IssueMediaThumbnail
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media

/**
 * Loads issue thumbnails as bitmaps through Glide, with the app's media loaders. Call on the main
 * thread; the listener hears on it.
 */
object ThumbnailFetchService {

    interface BitmapListener {
        fun onThumbnailFetchFailed(issueIdentifier: IssueIdentifier?)
        fun onThumbnailFetched(issueIdentifier: IssueIdentifier?, mediaId: String, thumbnail: Bitmap?)
    }

    private var registered = false

    fun fetchThumbnail(issueIdentifier: IssueIdentifier, media: Media, listener: BitmapListener) {
        val context = GlobalContext.get().get<Application>()
        val glide = Glide.get(context)
        // registered is a plain field with no lock, so the once-only registration depends on all
        // calls coming from the main thread.
        if (!registered) {
            GlideMediaLoaderModule().registerComponents(context, glide, glide.registry)
            registered = true
        }
        Glide.with(context).asBitmap().load(IssueMediaThumbnail(issueIdentifier, media))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    listener.onThumbnailFetched(issueIdentifier, media.id, resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    listener.onThumbnailFetchFailed(issueIdentifier)
                }

                // Nothing here keeps the bitmap, so there is nothing to release when the request
                // is cleared.
                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
    }
}
