/*
 * Compose building blocks for the podcast screens: fixed spacing and size values, named theme
 * colours read from app colour resources, three text styles that differ in size and weight, a top
 * bar, a pull-to-refresh wrapper and a scroll modifier that reports whether chrome should hide.
 * The text composables take a colour, which callers can get from themeColor with a ThemeColor
 * entry. hideOnScroll only reports a direction to its caller and changes no layout itself.
 */
package unnamed

import androidx.annotation.ColorRes
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import se.synenia.media.reader.R

/** The app's spacing between elements. */
object Spacing {
    val small = 4.dp
    val medium = 12.dp
}

object ItemPadding {
    val horizontal = 16.dp
    val vertical = 12.dp
}

object GridPadding {
    val vertical = 8.dp
}

object ImageSize {
    val medium = 96.dp
}

/** The theme's named colours, each an app colour resource. */
enum class ThemeColor(@ColorRes val resource: Int) {
    podcastsOverviewPageBackground(R.color.podcastsOverviewPageBackground),
    podcastsOverviewPagePodcastItemTitle(R.color.podcastsOverviewPagePodcastItemTitle),
    podcastsOverviewPagePodcastItemInfo(R.color.podcastsOverviewPagePodcastItemInfo),
    podcastsOverviewPagePodcastItemDescription(R.color.podcastsOverviewPagePodcastItemDescription),
}

/**
 * colorResource reads the resource during composition, so the colour follows the current
 * configuration's resource variants, such as night-mode ones.
 */
@Composable
fun themeColor(color: ThemeColor): Color = colorResource(color.resource)

/**
 * With the defaults the text wraps without limit, so overflow only takes effect once a caller
 * passes a smaller maxLines.
 */
@Composable
fun TitleText(text: String, color: Color, maxLines: Int = Int.MAX_VALUE, overflow: TextOverflow = TextOverflow.Clip) =
    Text(text, color = color, fontSize = 17.sp, fontWeight = FontWeight.Bold, maxLines = maxLines, overflow = overflow)

/**
 * The smallest of the three styles, at 12 sp with the default weight.
 */
@Composable
fun LabelText(text: String, color: Color, maxLines: Int = Int.MAX_VALUE, overflow: TextOverflow = TextOverflow.Clip) =
    Text(text, color = color, fontSize = 12.sp, maxLines = maxLines, overflow = overflow)

@Composable
fun BodyText(text: String, color: Color, maxLines: Int = Int.MAX_VALUE, overflow: TextOverflow = TextOverflow.Clip) =
    Text(text, color = color, fontSize = 14.sp, maxLines = maxLines, overflow = overflow)

/** A top bar with the title and, when onBack is given, a back button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(modifier: Modifier, title: String, onBack: (() -> Unit)?) {
    // The navigation slot is always passed; without onBack it composes nothing, so no back button
    // appears.
    TopAppBar(
        title = { Text(title) },
        modifier = modifier,
        navigationIcon = {
            if (onBack != null) {
                IconButton(onClick = onBack) {
                    // The string resource is the icon's content description for accessibility
                    // services.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                }
            }
        },
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullToRefresh(modifier: Modifier, isRefreshing: Boolean, onRefresh: () -> Unit, content: @Composable () -> Unit) {
    // The caller owns isRefreshing: onRefresh only reports the pull, and the indicator stays until
    // the caller sets isRefreshing back to false.
    PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = modifier) {
        // content is composed inside a plain Box, without the BoxScope receiver, so several
        // children stack on top of each other.
        Box { content() }
    }
}

enum class HideState { Hide, Show }

/** Reports Hide when the content scrolls down and Show when it scrolls up. */
@Composable
fun Modifier.hideOnScroll(onHideStateChanged: (HideState) -> Unit): Modifier {
    // The remembered connection reads the latest lambda through this state instead of keeping the
    // one from the first composition.
    val callback by rememberUpdatedState(onHideStateChanged)
    // Remembered once for this call site, so nestedScroll keeps the same connection across
    // recompositions.
    val connection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // A negative y, as when a drag moves content up by 10 px (y = -10), reports Hide;
                // a positive y reports Show; y of 0, as in a purely horizontal scroll, reports
                // nothing. It fires on every scroll event, so the same state can repeat many
                // times.
                if (available.y < 0) callback(HideState.Hide) else if (available.y > 0) callback(HideState.Show)
                // Consuming nothing leaves the full scroll amount for the child to use.
                return Offset.Zero
            }
        }
    }
    // The connection only sees scrolls from scrollable content placed inside the modified element.
    return nestedScroll(connection)
}
