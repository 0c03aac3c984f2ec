/*
 * Shows a scrollable grid of podcast channels, turns taps, refreshes, back presses and scrolling
 * into actions for a view model, and reacts to one-off side effects that the view model sends
 * back. PodcastBrowserScreen collects the view model's state and its side-effect flow, then passes
 * the state and the action callback to Content. Content builds the top bar, pull-to-refresh and an
 * adaptive grid, and draws each cell with PodcastChannelItem. A tap on a cell becomes an
 * ItemClicked action; when the view model answers with an OpenPodcast side effect,
 * handleSideEffect starts the details activity. A caller-supplied scrollToTopEvents flow lets
 * outside code jump the grid back to its first item.
 */
package se.synenia.media.reader.screens.podcastbrowserpage.view

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import se.synenia.media.reader.base.R
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserAction
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserSideEffect
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserState
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserViewModel
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastChannelItem
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsActivity
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsArgs
import se.synenia.media.reader.ui.view.PodcastChannelImage
import se.synenia.media.reader.ui.view.PremiumBadge
import se.synenia.media.reader.utils.SnackBarHelper
import unnamed.BodyText
import unnamed.GridPadding
import unnamed.HideState
import unnamed.ImageSize
import unnamed.ItemPadding
import unnamed.LabelText
import unnamed.PullToRefresh
import unnamed.Spacing
import unnamed.ThemeColor
import unnamed.TitleText
import unnamed.TopBar
import unnamed.hideOnScroll
import unnamed.themeColor
import java.util.Locale

@Composable
fun PodcastBrowserScreen(
    viewModel: PodcastBrowserViewModel = koinViewModel(),
    isOfflineNavBar: Boolean = false,
    title: String? = null,
    scrollToTopEvents: SharedFlow<Unit>
) {
    // Each new state value from the view model triggers a recomposition that reads it through this
    // delegate.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Because the effect is keyed on viewModel, the collector is cancelled when the screen leaves
    // composition and restarts only when a different view model is passed. It keeps using the
    // context captured when it started.
    LaunchedEffect(viewModel) {
        launch {
            viewModel.container.sideEffectFlow.collect { sideEffect ->
                handleSideEffect(context, sideEffect)
            }
        }
    }
    // A null or empty title falls back to the podcasts tab string, so "" shows that tab title.
    Content(
        state = state,
        title = title?.takeIf { it.isNotEmpty() } ?: stringResource(R.string.tab_title_podcasts),
        isOfflineNavBar = isOfflineNavBar,
        onAction = viewModel::onAction,
        scrollToTopEvents = scrollToTopEvents,
    )
}

/**
 * Turns each side effect into a platform call. OpenPodcast copies six fields of the podcast into
 * PodcastDetailsArgs. BackPressed finishes the activity only when the context really is an
 * Activity; otherwise the as? cast yields null and nothing happens.
 */
private fun handleSideEffect(context: Context, sideEffect: PodcastBrowserSideEffect) {
    when (sideEffect) {
        is PodcastBrowserSideEffect.OpenPodcast -> PodcastDetailsActivity.startPodcastDetailsActivity(
            context,
            PodcastDetailsArgs(
                slug = sideEffect.podcast.slug,
                title = sideEffect.podcast.title,
                publication = sideEffect.podcast.publication,
                description = sideEffect.podcast.description,
                imageUrl = sideEffect.podcast.imageUrl,
                showPremiumLabel = sideEffect.podcast.showPremiumLabel
            )
        )

        is PodcastBrowserSideEffect.ShowError -> {
            // textRes is a string resource id, and it is resolved here with the given context.
            SnackBarHelper.showSnackBar(context.getString(sideEffect.textRes))
        }

        PodcastBrowserSideEffect.BackPressed -> {
            (context as? Activity)?.finish()
        }
    }
}

@Composable
private fun Content(
    state: PodcastBrowserState,
    title: String,
    isOfflineNavBar: Boolean,
    onAction: (PodcastBrowserAction) -> Unit,
    scrollToTopEvents: SharedFlow<Unit>
) {
    val gridState = rememberLazyGridState()
    // Keyed on Unit, so a single collector runs for as long as Content stays composed. Each
    // emission jumps to index 0 without animation.
    LaunchedEffect(Unit) {
        scrollToTopEvents.collect {
            gridState.scrollToItem(0)
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            // The back button is only offered when the screen is shown from the offline nav bar
            TopBar(
                Modifier.fillMaxWidth(),
                title,
                { onAction(PodcastBrowserAction.BackPressed) }.takeIf { isOfflineNavBar }
            )
        },
        containerColor = themeColor(ThemeColor.podcastsOverviewPageBackground)
    ) { padding ->
        PullToRefresh(
            Modifier.fillMaxSize(),
            state.loading,
            { onAction(PodcastBrowserAction.Refresh) }
        ) {
            // Adaptive columns fit as many as possible at 400dp or wider. For example, a 900dp
            // width gives two columns of 450dp each.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 400.dp),
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .hideOnScroll { hideState ->
                        when (hideState) {
                            HideState.Hide -> onAction(PodcastBrowserAction.ScreenScrolled(true))
                            HideState.Show -> onAction(PodcastBrowserAction.ScreenScrolled(false))
                        }
                    },
                state = gridState,
                contentPadding = PaddingValues(vertical = GridPadding.vertical)
            ) {
                // Each slug is used as the item key, so slugs must be unique within the list,
                // because Compose rejects duplicate keys. Stable keys also keep per-item state
                // tied to the right channel when a refresh reorders the list.
                items(state.podcastChannels, key = { it.slug }) { item ->
                    PodcastChannelItem(Modifier, item, onAction)
                }
            }
        }
    }
}

/**
 * The caller's modifier is chained after clickable and padding, so it applies inside the padded,
 * clickable area instead of wrapping it. The function shares its name with the PodcastChannelItem
 * data type it draws.
 */
@Composable
fun PodcastChannelItem(modifier: Modifier = Modifier, podcastChannel: PodcastChannelItem, onAction: (PodcastBrowserAction) -> Unit) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clickable { onAction(PodcastBrowserAction.ItemClicked(podcastChannel)) }
            .padding(horizontal = ItemPadding.horizontal, vertical = ItemPadding.vertical)
            .then(modifier)
    ) {
        // The light and dark cover colours are paired by index. If a list has fewer than two
        // entries, getOrNull supplies null, so a list with one colour gives a real first colour
        // and a null second one.
        PodcastChannelImage(
            Modifier.size(ImageSize.medium),
            Pair(podcastChannel.lightCoverColors.getOrNull(0), podcastChannel.darkCoverColors.getOrNull(0)),
            Pair(podcastChannel.lightCoverColors.getOrNull(1), podcastChannel.darkCoverColors.getOrNull(1)),
            imageUrl = podcastChannel.imageUrl
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(Spacing.small)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                // weight(1f) gives this text column whatever width the row has left.
                Column(
                    verticalArrangement = Arrangement.spacedBy(Spacing.small),
                    modifier = Modifier.weight(1f)
                ) {
                    if (podcastChannel.showPremiumLabel) {
                        PremiumBadge()
                    }

                    TitleText(
                        text = podcastChannel.title,
                        color = themeColor(ThemeColor.podcastsOverviewPagePodcastItemTitle),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Uppercasing with Locale.ROOT keeps the result the same on every device,
                    // whatever its language setting.
                    LabelText(
                        text = podcastChannel.publication.uppercase(Locale.ROOT),
                        color = themeColor(ThemeColor.podcastsOverviewPagePodcastItemInfo),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // The description is cut to three lines and ends with an ellipsis when it is longer.
            BodyText(
                text = podcastChannel.description,
                color = themeColor(ThemeColor.podcastsOverviewPagePodcastItemDescription),
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
