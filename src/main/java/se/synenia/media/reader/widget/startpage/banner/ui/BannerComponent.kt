/*
 * Collects the presenter's state and draws only Content; Loading and Hidden draw nothing. It uses
 * the dark image set in dark theme when one exists, otherwise the light set. sourceFor then picks
 * the image for the device class and orientation, or the fallback. The memory-cache key joins the
 * start-page checksum and the source, so a changed start page does not reuse a cached bitmap for
 * the same URL.
 */
package se.synenia.media.reader.widget.startpage.banner.ui

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import coil.compose.AsyncImage
import coil.request.ImageRequest
import se.synenia.media.reader.widget.startpage.banner.BannerComponentPresenter
import se.synenia.media.reader.widget.startpage.banner.state.BannerComponentUiState

/**
 * The banner's image for this device and orientation, full width; a tap calls onClick when the
 * banner has a target.
 */
@Composable
fun BannerComponent(
    presenter: BannerComponentPresenter,
    startPageChecksum: String,
    onClick: () -> Unit,
) {
    val state by presenter.uiState.collectAsState()
    val content = state as? BannerComponentUiState.Content ?: return
    // In dark theme with no darkImages, the light set is used.
    val images = (if (isSystemInDarkTheme()) content.darkImages else null) ?: content.lightImages
    // Nothing is drawn when neither the matching image nor the fallback exists.
    val source = images.sourceFor(LocalConfiguration.current) ?: return
    // A null alt text becomes an empty semantics description.
    val altText = content.altText.orEmpty()
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(source)
            .memoryCacheKey("$startPageChecksum:$source")
            .build(),
        contentDescription = content.altText,
        contentScale = ContentScale.FillWidth,
        modifier = Modifier
            .fillMaxWidth()
            .semantics { contentDescription = altText }
            .then(if (content.clickable) Modifier.clickable(onClick = onClick) else Modifier),
    )
}

/**
 * For example, with smallestScreenWidthDp 720 in landscape this returns tabletLandscape, or
 * fallback if that is null.
 */
private fun BannerComponentUiState.ImageSources.sourceFor(configuration: Configuration): String? {
    val landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // smallestScreenWidthDp does not change on rotation, so a device gets the same tablet or phone
    // class in both orientations.
    val ownImage = if (configuration.smallestScreenWidthDp >= 600) {
        if (landscape) tabletLandscape else tabletPortrait
    } else {
        if (landscape) phoneLandscape else phonePortrait
    }
    return ownImage ?: fallback
}
