/*
 * Maps start-page data and errors to what the home page screen shows. A possibly null
 * NoInternetCause picks the error image, message and retry instructions, and a null cause gets the
 * same resources as NO_INTERNET. toNoInternetCause turns a caught Throwable into such a cause, so
 * a failure can be followed straight to its image and texts. The top bar mapping rebuilds the
 * domain top bar as the UI state's own type, passing each color its default through compose.
 */
package se.synenia.media.reader.screens.startpage

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.synenia.media.reader.R
import se.synenia.media.reader.event.net.NoInternetCause
import se.synenia.media.reader.screens.startpage.model.HomePageState
import se.synenia.prenly.domain.advertising.model.Ad
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.model.startpage.StartPagePartAd
import se.synenia.prenly.domain.model.startpage.StartPageTopBar
import unnamed.DefaultColors
import unnamed.compose

@DrawableRes
internal fun NoInternetCause?.errorImage(): Int = when (this) {
    null,
    NoInternetCause.NO_INTERNET,
    -> R.drawable.no_internet_connection

    NoInternetCause.UNREACHABLE_SERVER -> R.drawable.connect_problem
}.exhaustive

@StringRes
internal fun NoInternetCause?.infoText(): Int =
    when (this@infoText) {
        null,
        NoInternetCause.NO_INTERNET,
        -> se.synenia.media.reader.base.R.string.connection_error_no_internet

        NoInternetCause.UNREACHABLE_SERVER -> se.synenia.media.reader.base.R.string.connection_error_server_unavailable
    }.exhaustive

@StringRes
internal fun NoInternetCause?.retryInstructionsText(): Int =
    when (this) {
        null,
        NoInternetCause.NO_INTERNET,
        -> se.synenia.media.reader.base.R.string.connection_error_instructions_retry

        NoInternetCause.UNREACHABLE_SERVER -> se.synenia.media.reader.base.R.string.connection_error_server_unavailable_instructions
    }.exhaustive

/**
 * Only HttpError.ServerUnreachableError gives UNREACHABLE_SERVER; any other throwable, including
 * other HTTP errors, gives NO_INTERNET.
 */
internal fun Throwable.toNoInternetCause(): NoInternetCause =
    when (this) {
        is HttpError.ServerUnreachableError -> NoInternetCause.UNREACHABLE_SERVER
        else -> NoInternetCause.NO_INTERNET // Default to No internet
    }

internal fun Ad.toStartPageAd(
    premiumAdsEnabled: Boolean,
) = StartPagePartAd(this, premiumAdsEnabled)

/**
 * Each domain icon choice maps to the UI choice of the same name, so both sets must keep matching
 * cases.
 */
private fun StartPageTopBar.UserPreferredTitleIcon.toUIModel() =
    when (this) {
        StartPageTopBar.UserPreferredTitleIcon.Random -> HomePageState.Content.StartPageTopBar.UserPreferredTitleIcon.Random
        StartPageTopBar.UserPreferredTitleIcon.Newspaper -> HomePageState.Content.StartPageTopBar.UserPreferredTitleIcon.Newspaper
    }.exhaustive

internal fun StartPageTopBar?.toUiModel(): HomePageState.Content.StartPageTopBar? {
    // A missing top bar stays null rather than being built from defaults.
    if (this == null) return null
    return HomePageState.Content.StartPageTopBar(
        backgroundColor = backgroundColor.compose(DefaultColors.startPageTopBarBackgroundDefault),
        lightImage = lightImage,
        darkImage = darkImage,
        textColor = textColor.compose(DefaultColors.navigationBarTextDefault),
        hidden = hidden,
        userPreferredTitleIcon = userPreferredTitleIcon.toUIModel(),
    )
}
