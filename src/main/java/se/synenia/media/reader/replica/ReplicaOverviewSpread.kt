/*
 * A view holder calls set to bind a spread to this view. set stores the spread id and page numbers
 * that the click listeners read, and shows each page through showPage. Each page's ImageView is
 * cleared and then filled later by ThumbnailFetchService. The media id is stored in the view's
 * tag, so a thumbnail that arrives after the view has been rebound is dropped. Unselected spreads
 * are drawn at alpha 0.6.
 */
package se.synenia.media.reader.replica

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import se.synenia.media.reader.R
import se.synenia.media.reader.screens.replicaoverview.adapter.viewholder.PageClickListener
import se.synenia.media.reader.service.ThumbnailFetchService
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media

/**
 * A spread in the replica overview: the thumbnails of its left and right pages, marked when
 * selected, with a progress bar while the spread loads.
 */
class ReplicaOverviewSpread @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Looked up on first use, so these must not be read before the layout's children exist.
     */
    private val leftPage: ImageView by lazy { findViewById(R.id.leftPage) }
    private val rightPage: ImageView by lazy { findViewById(R.id.rightPage) }
    private val loadingIndicator: ProgressBar by lazy { findViewById(R.id.loadingIndicator) }
    /**
     * The listeners read these fields at click time, so listeners set once stay correct after the
     * view is rebound.
     */
    private var spreadId = 0
    private var leftPageNumber: Int? = null
    private var rightPageNumber: Int? = null

    fun set(
        spreadId: Int,
        leftPageNumber: Int?,
        rightPageNumber: Int?,
        leftMedia: Media?,
        rightMedia: Media?,
        issueIdentifier: IssueIdentifier,
        isSelected: Boolean,
    ) {
        this.spreadId = spreadId
        this.leftPageNumber = leftPageNumber
        this.rightPageNumber = rightPageNumber
        showPage(leftPage, leftPageNumber, leftMedia, issueIdentifier)
        showPage(rightPage, rightPageNumber, rightMedia, issueIdentifier)
        // isSelected also switches the view's selected-state drawables.
        this.isSelected = isSelected
        alpha = if (isSelected) 1f else UNSELECTED_ALPHA
    }

    fun setIsLoading(isLoading: Boolean) {
        loadingIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    fun setPageClickListener(listener: PageClickListener?) {
        // A null listener removes click handling; a click on a side with no page number does
        // nothing.
        leftPage.setOnClickListener(listener?.let { l -> OnClickListener { leftPageNumber?.let { l.onPageClicked(spreadId, it) } } })
        rightPage.setOnClickListener(listener?.let { l -> OnClickListener { rightPageNumber?.let { l.onPageClicked(spreadId, it) } } })
    }

    private fun showPage(view: ImageView, pageNumber: Int?, media: Media?, issueIdentifier: IssueIdentifier) {
        // INVISIBLE, unlike GONE, keeps the empty side's space, so a lone page stays on its own
        // side.
        view.visibility = if (pageNumber == null) View.INVISIBLE else View.VISIBLE
        // Clearing first keeps the previous spread's thumbnail from showing while the new one
        // loads.
        view.setImageDrawable(null)
        // With no media the tag becomes null, so any pending result for the old media no longer
        // matches.
        view.tag = media?.id
        if (media == null) return
        ThumbnailFetchService.fetchThumbnail(issueIdentifier, media, object : ThumbnailFetchService.BitmapListener {
            // A failed fetch leaves the page blank.
            override fun onThumbnailFetchFailed(issueIdentifier: IssueIdentifier?) = Unit
            override fun onThumbnailFetched(issueIdentifier: IssueIdentifier?, mediaId: String, thumbnail: Bitmap?) {
                // Example: the view is bound to media A, then rebound to B before A's thumbnail
                // arrives. The tag now holds B, so A's bitmap is not shown.
                if (view.tag == mediaId) view.setImageBitmap(thumbnail)
            }
        })
    }

    private companion object {
        const val UNSELECTED_ALPHA = 0.6f
    }
}
