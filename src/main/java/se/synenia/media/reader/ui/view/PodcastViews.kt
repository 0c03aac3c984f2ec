/*
 * Two small podcast composables: a channel image drawn over a background colour chosen by theme,
 * and an uppercase premium label on a rounded badge.
 */
package se.synenia.media.reader.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import se.synenia.media.reader.R
import unnamed.parseColor

/**
 * A podcast's cover image on its background colour; each colour pair is (light, dark).
 */
@Composable
fun PodcastChannelImage(
    modifier: Modifier = Modifier,
    backgroundColors: Pair<String?, String?>,
    foregroundColors: Pair<String?, String?>,
    imageUrl: String?,
) {
    val dark = isSystemInDarkTheme()
    // In dark theme the dark colour is used, falling back to the light one; in light theme only
    // the light colour is used. A null colour falls back to the default resource; for example,
    // ("#FFFFFF", null) in dark theme uses #FFFFFF.
    val background = (if (dark) backgroundColors.second ?: backgroundColors.first else backgroundColors.first)
        ?.let(::parseColor)?.let { Color(it) } ?: colorResource(R.color.podcastImageBackgroundDefault)
    Box(modifier = modifier.background(background)) {
        // With no content description, screen readers skip the image.
        AsyncImage(model = imageUrl, contentDescription = null)
    }
}

/** The label of premium content. */
@Composable
fun PremiumBadge() {
    Text(
        stringResource(R.string.podcast_premium).uppercase(),
        color = Color.White,
        fontSize = 11.sp,
        modifier = Modifier
            .background(colorResource(R.color.premiumBadgeBackground), RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
    )
}
