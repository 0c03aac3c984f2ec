/*
 * Thin composable wrappers that accept a presenter that may be null. Inside let, the presenter is
 * non-null, and the same-named call gets it together with the wrapper's other arguments unchanged.
 * The single-issue and carousel calls also get a null second argument. When the presenter is null,
 * none of these functions composes anything.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.runtime.Composable
import se.synenia.media.reader.widget.startpage.StartPageComponentPresenter
import se.synenia.prenly.domain.model.startpage.StartPagePart

// StartPageItemContent's renderer calls: a part without a presenter renders nothing.

@Composable
internal fun RenderSingleIssueComponent(presenter: StartPageComponentPresenter?) { presenter?.let { RenderSingleIssueComponent(it, null) } }

/**
 * The inner call gets only the non-null presenter.
 */
@Composable
internal fun RenderLatestIssueComponent(presenter: StartPageComponentPresenter?) { presenter?.let { RenderLatestIssueComponent(it) } }

/**
 * As with the single-issue call, null is passed as the second argument.
 */
@Composable
internal fun RenderCarouselComponent(presenter: StartPageComponentPresenter?) { presenter?.let { RenderCarouselComponent(it, null) } }

/**
 * The part presenter provider is passed through without being called here, so the group can look
 * up presenters for its own parts.
 */
@Composable
internal fun RenderTitleGroupComponent(
    presenter: StartPageComponentPresenter?,
    partPresenterProvider: (StartPagePart, String) -> StartPageComponentPresenter?,
) { presenter?.let { RenderTitleGroupComponent(it, partPresenterProvider) } }

/**
 * Same pattern; only the parameter's name differs.
 */
@Composable
internal fun RenderArticlesComponent(articlesComponentPresenter: StartPageComponentPresenter?) { articlesComponentPresenter?.let { RenderArticlesComponent(it) } }

@Composable
internal fun RenderWebContentComponent(presenter: StartPageComponentPresenter?) { presenter?.let { RenderWebContentComponent(it) } }

@Composable
internal fun RenderPodcastComponent(presenter: StartPageComponentPresenter?) { presenter?.let { RenderPodcastComponent(it) } }

@Composable
internal fun RenderTextComponent(presenter: StartPageComponentPresenter?) { presenter?.let { RenderTextComponent(it) } }

/**
 * The checksum and the snackbar callback reach the banner unchanged.
 */
@Composable
internal fun RenderBannerComponent(
    presenter: StartPageComponentPresenter?,
    startPageChecksum: String,
    onShowSnackbarMessage: (String) -> Unit,
) { presenter?.let { RenderBannerComponent(it, startPageChecksum, onShowSnackbarMessage) } }

/**
 * The ad wrapper follows the same pattern and does nothing without a presenter.
 */
@Composable
internal fun RenderStartPageAd(presenter: StartPageComponentPresenter?) { presenter?.let { RenderStartPageAd(it) } }

@Composable
internal fun RenderSelectedIssuesComponent(presenter: StartPageComponentPresenter?) { presenter?.let { RenderSelectedIssuesComponent(it) } }
