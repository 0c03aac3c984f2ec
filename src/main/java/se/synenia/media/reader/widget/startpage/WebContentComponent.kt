package se.synenia.media.reader.widget.startpage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.net.Uri
import coil.compose.AsyncImage
import se.synenia.media.reader.R
import se.synenia.media.reader.web.openAppOrBrowser
import se.synenia.media.reader.widget.startpage.WebContentComponentPresenter.WebContentComponentUiState
import se.synenia.prenly.domain.model.startpage.CarouselSize
import se.synenia.prenly.domain.model.startpage.WebContentStartPageComponentParams.LayoutMode
import unnamed.toComposeColor

/**
 * The items a web page set for this component, in a row (inline) or a column (multiline); each
 * item shown is reported once through onIndexBecameVisible, and a tap opens its deeplink.
 */
@Composable
fun WebContentComponent(
    state: WebContentComponentUiState,
    onIndexBecameVisible: (Int) -> Unit,
) {
    // Loading draws nothing, so the component takes no space until the repository has data.
    val content = state as? WebContentComponentUiState.Content ?: return
    // An empty item list also draws nothing, even when a header or description is set.
    if (content.items.isEmpty()) return
    // One horizontal inset is shared by the header, the description, the row's content padding and
    // the multiline items, so their left edges line up.
    val padding = dimensionResource(R.dimen.start_page_component_headers_padding_horizontal)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(content.backgroundColor.toComposeColor())
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A null or blank header skips the Text entirely, so spacedBy adds no empty gap for it.
        content.header?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = content.headerTextColor.toComposeColor(), fontSize = 20.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = padding))
        }
        content.description?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = content.descriptionTextColor.toComposeColor(), modifier = Modifier.padding(horizontal = padding))
        }
        when (content.layoutMode) {
            LayoutMode.INLINE -> LazyRow(
                contentPadding = PaddingValues(horizontal = padding),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Keying by id ties each slot, and its LaunchedEffect, to the item rather than to
                // its position.
                itemsIndexed(content.items, key = { _, item -> item.id }) { index, item ->
                    WebContentItem(content, item, Modifier.width(content.size.itemWidth()))
                    // The effect runs when the item enters composition. A lazy row composes items
                    // as they scroll in and drops them as they leave, so scrolling back reports an
                    // index again, and the presenter's id set absorbs the repeat.
                    LaunchedEffect(item.id) { onIndexBecameVisible(index) }
                }
            }
            // Multiline composes every item at once, so every index is reported on first display,
            // whether or not it is on screen.
            LayoutMode.MULTILINE -> content.items.forEachIndexed { index, item ->
                WebContentItem(content, item, Modifier.fillMaxWidth().padding(horizontal = padding))
                LaunchedEffect(item.id) { onIndexBecameVisible(index) }
            }
        }
    }
}

/**
 * Draws one item card: the cell background, an optional image cropped to 16:9 on the image
 * background colour, and a header cut to three lines with an ellipsis.
 */
@Composable
private fun WebContentItem(
    content: WebContentComponentUiState.Content,
    item: WebContentComponentUiState.Content.WebContentComponentItem,
    modifier: Modifier,
) {
    val context = LocalContext.current
    // The click is enabled only when there is a deeplink, so items without one get no ripple and
    // no click handling.
    Column(
        modifier = modifier
            .background(content.cellBackgroundColor.toComposeColor())
            .clickable(enabled = item.deeplinkUrl != null) { item.deeplinkUrl?.let { context.openAppOrBrowser(Uri.parse(it)) } },
    ) {
        if (item.imageUrl != null) {
            // With a null content description the image counts as decorative, and the header text
            // carries the meaning.
            AsyncImage(
                model = item.imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .background(content.imageBackgroundColor.toComposeColor()),
            )
        }
        item.header?.let {
            Text(it, color = content.cellTextColor.toComposeColor(), maxLines = 3, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(8.dp))
        }
    }
}

/**
 * Each carousel size gives a fixed row item width. For example, medium gives 200 dp, so two items
 * plus the 12 dp gap take 412 dp of the row.
 */
private fun CarouselSize.itemWidth(): Dp = when (this) {
    CarouselSize.xlarge -> 320.dp
    CarouselSize.large -> 260.dp
    CarouselSize.medium -> 200.dp
    CarouselSize.small -> 150.dp
}
