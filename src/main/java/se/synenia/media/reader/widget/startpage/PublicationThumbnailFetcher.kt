/*
 * Exposes a publication's thumbnail to Compose as a State that starts as Loading and is later set
 * to Success or Error by a ThumbnailFetchService callback. The IssueInfo overload only unpacks the
 * identifier and thumbnail media and delegates to the main function.
 */
package se.synenia.media.reader.widget.startpage

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState

import se.synenia.media.reader.service.ThumbnailFetchService
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.Media

@Composable
fun fetchThumbnailForPublication(publicationInfo: IssueInfo): State<ImageLoadingResult> =
    fetchThumbnailForPublication(
        publicationIdentifier = publicationInfo.identifier,
        media = publicationInfo.thumbnail
    )

/**
 * The producer is keyed only on the thumbnail id. The fetch restarts when that id changes, but a
 * new publication identifier with the same id does not refetch.
 */
@Composable
fun fetchThumbnailForPublication(
    publicationIdentifier: IssueIdentifier,
    media: Media?
): State<ImageLoadingResult> = produceState<ImageLoadingResult>(
    initialValue = ImageLoadingResult.Loading,
    media?.thumbnailId
) {
    // With no media nothing is fetched, and the state stays Loading.
    if (media == null) {
        return@produceState
    }

    ThumbnailFetchService.fetchThumbnail(
        publicationIdentifier,
        media,
        object : ThumbnailFetchService.BitmapListener {
            override fun onThumbnailFetchFailed(issueIdentifier: IssueIdentifier?) {
                val exception =
                    IllegalStateException("thumbnail for issueId: $issueIdentifier cannot be fetched")
                value = ImageLoadingResult.Error(exception)
            }

            override fun onThumbnailFetched(
                issueIdentifier: IssueIdentifier?,
                mediaId: String,
                thumbnail: Bitmap?
            ) {
                // A callback carrying a null bitmap is reported as an Error, the same as a failed
                // fetch.
                thumbnail?.let {
                    value = ImageLoadingResult.Success(thumbnail)
                } ?: onThumbnailFetchFailed(issueIdentifier)
            }
        }
    )
}
