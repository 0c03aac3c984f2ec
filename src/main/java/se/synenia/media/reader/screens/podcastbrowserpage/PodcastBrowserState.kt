package se.synenia.media.reader.screens.podcastbrowserpage

import androidx.annotation.StringRes

/** The podcast channels from the server; loading while a request runs. */
data class PodcastBrowserState(
    val loading: Boolean = false,
    val podcastChannels: List<PodcastChannelItem> = emptyList(),
    val scrolledDown: Boolean = false,
)

/** One podcast channel; the cover colours are light and dark colour strings, background first. */
data class PodcastChannelItem(
    val slug: String,
    val title: String,
    val publication: String,
    val description: String,
    val imageUrl: String?,
    val showPremiumLabel: Boolean,
    val lightCoverColors: List<String> = emptyList(),
    val darkCoverColors: List<String> = emptyList(),
)

sealed interface PodcastBrowserAction {
    data object Refresh : PodcastBrowserAction
    data object BackPressed : PodcastBrowserAction
    data class ItemClicked(val podcast: PodcastChannelItem) : PodcastBrowserAction
    data class ScreenScrolled(val scrolledDown: Boolean) : PodcastBrowserAction
}

sealed interface PodcastBrowserSideEffect {
    data class OpenPodcast(val podcast: PodcastChannelItem) : PodcastBrowserSideEffect
    data class ShowError(@StringRes val textRes: Int) : PodcastBrowserSideEffect
    data object BackPressed : PodcastBrowserSideEffect
}
