/*
 * Holds the composables for one carousel cell and the carousel's home page entry. IssueThumbnail
 * turns an ImageLoadingResult into a cover of fixed height whose width follows the bitmap's
 * proportions. CarouselItem stacks that cover over the texts and a DownloadButton, which maps a
 * DownloadStatus to nothing, a spinner or an icon button. CarouselComponent passes its callbacks
 * to another CarouselComponent overload and restarts it when the start page checksum changes.
 */
package se.synenia.media.reader.widget.startpage

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.synenia.media.reader.R
import se.synenia.media.reader.widget.startpage.CarouselComponentModel.Data.CarouselItem.DownloadStatus
import se.synenia.prenly.domain.model.startpage.CarouselSize

/**
 * The state of an image being loaded.
 */
sealed interface ImageLoadingResult {
    data object Loading : ImageLoadingResult
    data class Success(val bitmap: Bitmap) : ImageLoadingResult
    /**
     * Error keeps the exception, but IssueThumbnail draws it the same way as Loading.
     */
    data class Error(val exception: Exception) : ImageLoadingResult
}

/**
 * Height of a carousel's covers for its configured size.
 */
@Composable
fun getThumbnailHeight(size: CarouselSize): Dp = dimensionResource(
    when (size) {
        // This when is an expression, so it must cover every CarouselSize; adding a size will not
        // compile until it has a dimension here.
        CarouselSize.small -> R.dimen.start_page_carousel_thumbnail_height_small
        CarouselSize.medium -> R.dimen.start_page_carousel_thumbnail_height_medium
        CarouselSize.large -> R.dimen.start_page_carousel_thumbnail_height_large
        CarouselSize.xlarge -> R.dimen.start_page_carousel_thumbnail_height_xlarge
    }
)

/**
 * A cover shown at thumbnailTargetHeight, keeping the image's proportions; a grey box while it
 * loads or when it failed.
 */
@Composable
fun IssueThumbnail(imageLoadingResult: ImageLoadingResult, height: Dp, modifier: Modifier = Modifier) {
    // Loading and Error share the placeholder: a light grey box 0.7 times as wide as it is high,
    // for example 140.dp wide at 200.dp high.
    when (imageLoadingResult) {
        is ImageLoadingResult.Success -> {
            val bitmap = imageLoadingResult.bitmap
            // Width is height times the bitmap's width over its height, so a 600×800 bitmap at
            // 200.dp high becomes 150.dp wide; maxOf(…, 1) avoids dividing by zero for a bitmap
            // with zero height.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = modifier.height(height).width(height * bitmap.width / maxOf(bitmap.height, 1)),
                contentScale = ContentScale.Fit,
            )
        }
        else -> Box(modifier.height(height).width(height * 0.7f).background(Color.LightGray))
    }
}

/**
 * One issue of a carousel: its cover with a download or delete button under it, and the header
 * and subheader texts. A spinner covers the cover while the issue is being opened.
 */
@Composable
fun CarouselItem(
    cellHeader: String,
    cellSubHeader: String,
    headerTextColor: Color,
    subTextColor: Color,
    modifier: Modifier = Modifier,
    fullContentDescription: String?,
    onItemClicked: () -> Unit,
    imageLoadingResult: ImageLoadingResult,
    componentBackground: Color,
    thumbnailTargetHeight: Dp,
    onDownloadClicked: () -> Unit,
    thumbnailElevatedStyle: Boolean,
    downloadStatus: DownloadStatus,
    displayLoading: Boolean,
) {
    // The shadow is 2.dp only when thumbnailElevatedStyle is false; the elevated style has no
    // shadow here and instead gets 2.dp padding around the cover.
    Surface(
        modifier = modifier,
        color = componentBackground,
        shadowElevation = if (thumbnailElevatedStyle) 0.dp else 2.dp,
    ) {
        // widthIn caps the cell's width at the cover height, so neither a wide cover nor long
        // texts make the cell wider than that.
        Column(
            modifier = Modifier
                .widthIn(max = thumbnailTargetHeight)
                .clickable(onClick = onItemClicked)
                .semantics { fullContentDescription?.let { contentDescription = it } },
        ) {
            Box(contentAlignment = Alignment.Center) {
                IssueThumbnail(
                    imageLoadingResult,
                    thumbnailTargetHeight,
                    if (thumbnailElevatedStyle) Modifier.padding(2.dp) else Modifier,
                )
                // The spinner is drawn centred on top of the cover and does not hide it.
                if (displayLoading) CircularProgressIndicator()
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f).padding(4.dp)) {
                    // Empty texts are left out, so they take no height; each text is cut to two
                    // lines with an ellipsis.
                    if (cellHeader.isNotEmpty()) {
                        Text(cellHeader, color = headerTextColor, style = MaterialTheme.typography.titleSmall,
                            maxLines = 2, overflow = TextOverflow.Ellipsis)
                    }
                    if (cellSubHeader.isNotEmpty()) {
                        Text(cellSubHeader, color = subTextColor, style = MaterialTheme.typography.bodySmall,
                            maxLines = 2, overflow = TextOverflow.Ellipsis)
                    }
                }
                // The button sits to the right of the texts, which take the remaining width
                // through weight(1f).
                DownloadButton(downloadStatus, subTextColor, onDownloadClicked)
            }
        }
    }
}

/**
 * Nothing when downloads are disabled; a spinner while downloading.
 */
@Composable
fun DownloadButton(downloadStatus: DownloadStatus, color: Color, onClick: () -> Unit) {
    // DownloadAvailable and Downloaded both call the same onClick, so the caller decides between
    // download and delete from the item's status.
    when (downloadStatus) {
        DownloadStatus.DownloadDisabled -> Unit
        DownloadStatus.DownloadInProgress -> CircularProgressIndicator(Modifier.size(24.dp), color, strokeWidth = 2.dp)
        DownloadStatus.DownloadAvailable -> IconButton(onClick = onClick) {
            Icon(Icons.Filled.KeyboardArrowDown, stringResource(R.string.accessibility_download_issue), tint = color)
        }
        DownloadStatus.Downloaded -> IconButton(onClick = onClick) {
            Icon(Icons.Filled.Delete, stringResource(R.string.accessibility_delete_downloaded_issue), tint = color)
        }
    }
}

/**
 * The carousel as the home page shows it: item callbacks for carousel items (onItemClicked,
 * onDownloadClicked) or selected-issue items (onItemClickedNew, onDownloadClickedNew). A new start
 * page checksum starts the component afresh.
 */
@Composable
fun CarouselComponent(
    model: CarouselComponentModel,
    startPageChecksum: String? = null,
    onDeleteConfirmed: () -> Unit,
    onDeleteDialogDismissed: () -> Unit,
    onItemClicked: (CarouselComponentModel.Data.CarouselItem) -> Unit = {},
    onDownloadClicked: (CarouselComponentModel.Data.CarouselItem) -> Unit = {},
    onItemClickedNew: (CarouselComponentModel.Data.CarouselItem_new) -> Unit = {},
    onDownloadClickedNew: (CarouselComponentModel.Data.CarouselItem_new) -> Unit = {},
) {
    // When the checksum changes, key drops every state remembered inside, so the carousel starts
    // afresh.
    key(startPageChecksum) {
        // Callbacks are passed by name: onItemClicked as lazyRowElement, onItemClickedNew as
        // onDownloadButtonElementNew, and onDownloadClickedNew as onDownloadButtonElement.
        CarouselComponent(
            screenState = model,
            lazyRowElement = onItemClicked,
            onDownloadButtonClicked = onDownloadClicked,
            onDownloadButtonElementNew = onItemClickedNew,
            onDownloadButtonElement = onDownloadClickedNew,
            deleteItemConfirmed = onDeleteConfirmed,
            confirmDeleteItemDialogDismissed = onDeleteDialogDismissed,
        )
    }
}
