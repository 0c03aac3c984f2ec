/*
 * Draws one start page list entry. The item at the index is cast to a part, its presenter is
 * fetched or created from the components view model by the part's id string, and the part's
 * concrete type picks a render composable that receives that presenter. Carousel and historical
 * parts share one renderer, and title groups also get a factory for their nested parts'
 * presenters. Banners also get the page checksum and the snackbar callback.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import unnamed.Logger
import se.synenia.prenly.domain.model.startpage.StartPagePart
import se.synenia.prenly.domain.model.startpage.StartPagePartAd
import se.synenia.prenly.domain.model.startpage.StartPagePartArticles
import se.synenia.prenly.domain.model.startpage.StartPagePartBanner
import se.synenia.prenly.domain.model.startpage.StartPagePartCarousel
import se.synenia.prenly.domain.model.startpage.StartPagePartHistorical
import se.synenia.prenly.domain.model.startpage.StartPagePartLatestIssueHeader
import se.synenia.prenly.domain.model.startpage.StartPagePartPodcast
import se.synenia.prenly.domain.model.startpage.StartPagePartSelectedIssues
import se.synenia.prenly.domain.model.startpage.StartPagePartSingleIssue
import se.synenia.prenly.domain.model.startpage.StartPagePartText
import se.synenia.prenly.domain.model.startpage.StartPagePartTitleGroup
import se.synenia.prenly.domain.model.startpage.StartPagePartWebContent

/**
 * Renders the start page component for the part at the given index.
 */
class StartPageItemContent(
    private val items: List<Any?>,
    private val componentsManagerViewModel: ComponentsManagerViewModel,
    private val startPageChecksum: String,
    private val onShowSnackbarMessage: (String) -> Unit,
) {
    /**
     * As a member extension on LazyItemScope, this can only be called inside a lazy list item
     * block with this instance in scope as a receiver. The presenter lookup runs on every
     * recomposition of the item.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Every item must be a non-null StartPagePart and the index must lie within items;
        // anything else makes this cast throw.
        val part = items[index] as StartPagePart
        val presenter =
            componentsManagerViewModel.getOrCreateComponentPresenter(
                part,
                part.idString,
            )

        when (part) {
            is StartPagePartSingleIssue ->
                RenderSingleIssueComponent(
                    presenter = presenter,
                )

            is StartPagePartLatestIssueHeader ->
                RenderLatestIssueComponent(
                    presenter = presenter,
                )

            is StartPagePartCarousel,
            is StartPagePartHistorical,
            ->
                RenderCarouselComponent(
                    presenter = presenter,
                )

            is StartPagePartTitleGroup ->
                RenderTitleGroupComponent(
                    presenter = presenter,
                    partPresenterProvider =
                        remember(componentsManagerViewModel) {
                            // remember keeps one factory for the current view model across
                            // recompositions and builds a new one only when the view model
                            // instance changes.
                            PartComponentPresenterFactory(
                                componentsManagerViewModel = componentsManagerViewModel,
                            )
                        },
                )

            is StartPagePartArticles ->
                RenderArticlesComponent(
                    articlesComponentPresenter = presenter,
                )

            is StartPagePartWebContent ->
                RenderWebContentComponent(
                    presenter = presenter,
                )

            is StartPagePartPodcast ->
                RenderPodcastComponent(
                    presenter = presenter,
                )

            is StartPagePartText ->
                RenderTextComponent(
                    presenter = presenter,
                )

            is StartPagePartBanner ->
                RenderBannerComponent(
                    presenter = presenter,
                    startPageChecksum = startPageChecksum,
                    onShowSnackbarMessage = onShowSnackbarMessage,
                )

            is StartPagePartAd ->
                RenderStartPageAd(
                    presenter = presenter,
                )

            is StartPagePartSelectedIssues ->
                RenderSelectedIssuesComponent(
                    presenter = presenter,
                )

            else -> {
                // Part types without a renderer are reported by their string form and draw
                // nothing, though their presenter was still requested above.
                Logger.report(part.toString())
            }
        }
    }
}
