/*
 * Keeps one presenter per start-page component id, each paired with its own coroutine scope, so a
 * component's presenter is reused for as long as this ViewModel lives. Callers request presenters
 * through getOrCreateComponentPresenter, which fills a map keyed by component id. When a new
 * configuration arrives, removeUnnecessaryComponentPresenters drops the ids it no longer contains,
 * cancelling each scope and clearing each presenter. onCleared tears down whatever remains. Web
 * content parts are built by a local extension, and the other listed part types by the imported
 * createPresenter with shared dependencies.
 */
package se.synenia.media.reader.screens.startpage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.koin.android.annotation.KoinViewModel
import se.synenia.media.reader.repository.PublicationRepository
import se.synenia.media.reader.web.WebViewUserAgentSuffixProvider
import se.synenia.media.reader.widget.startpage.StartPageComponentPresenter
import se.synenia.media.reader.widget.startpage.WebContentComponentPresenter
import se.synenia.media.reader.widget.startpage.createPresenter
import se.synenia.media.reader.widget.startpage.selectedissue.SelectedIssuesProvider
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
import se.synenia.prenly.domain.webcontent.WebContentRepository
import se.synenia.prenly.ui.ads.AdConsentProvider
import unnamed.InterstitialRepository
import unnamed.LogHolder

@KoinViewModel
class ComponentsManagerViewModel(
    private val publicationRepository: PublicationRepository,
    private val selectedIssuesProvider: SelectedIssuesProvider,
    private val webContentRepository: WebContentRepository,
    private val adConsentProvider: AdConsentProvider,
    private val adsRepository: InterstitialRepository,
    private val webViewUserAgentSuffixProvider: WebViewUserAgentSuffixProvider,
) : ViewModel() {
    /**
     * Pairs a presenter with the scope it was given, so both can be torn down together.
     */
    private data class ComponentPresenterData(
        val presenter: StartPageComponentPresenter,
        val scope: CoroutineScope,
    )

    /**
     * An entry stays until its id is missing from a new configuration or the ViewModel is cleared.
     */
    private val componentPresenterData = HashMap<String, ComponentPresenterData>()

    private fun removeComponentPresenterData(componentId: String) {
        /**
         * remove returns null for an id that is not cached, so unknown ids are ignored.
         */
        componentPresenterData.remove(componentId)?.let {
            clear(it)
            LogHolder.LOG.d()
        }
    }

    private fun clear(data: ComponentPresenterData) {
        // The presenter's coroutines are cancelled before the presenter itself is told to clear.
        data.scope.cancel()
        data.presenter.onCleared()
    }

    /**
     * A cached presenter is returned on any later call with the same componentId, whatever part is
     * passed. For example, if "x" was first a web content part and is later passed as a banner,
     * the web content presenter is returned. Part types not listed give null.
     */
    fun getOrCreateComponentPresenter(
        part: StartPagePart,
        componentId: String
    ): StartPageComponentPresenter? =
        when (part) {
            is StartPagePartWebContent -> componentPresenterData.getOrPut(componentId) {
                // Runs only on a cache miss, so an existing id never gets a second scope.
                val presenterScope = createPresenterScope()
                val presenter =
                    part.createPresenter(componentId, webContentRepository, presenterScope)
                ComponentPresenterData(presenter, presenterScope)
            }.presenter

            is StartPagePartLatestIssueHeader,
            is StartPagePartSingleIssue,
            is StartPagePartTitleGroup,
            is StartPagePartArticles,
            is StartPagePartAd,
            is StartPagePartPodcast,
            is StartPagePartText,
            is StartPagePartBanner,
            is StartPagePartCarousel,
            is StartPagePartSelectedIssues,
            is StartPagePartHistorical,
                -> {
                // The cache check comes before creation, so dependencies and the user agent suffix
                // are read only when the id is new.
                componentPresenterData.getOrPut(componentId) {
                    val presenterScope = createPresenterScope()
                    val presenter =
                        part.createPresenter(
                            publicationRepository,
                            selectedIssuesProvider,
                            presenterScope,
                            adConsentProvider.adConsentDataFlow,
                            adsRepository,
                            webViewUserAgentSuffixProvider.userAgentSuffix()
                        )
                            ?: throw IllegalStateException("Trying to create presenter for unsupported component")
                    ComponentPresenterData(presenter, presenterScope)
                }.presenter
            }

            else -> null
        }

    public override fun onCleared() {
        super.onCleared()
        // Each entry's scope is cancelled and its presenter cleared before the map is emptied.
        for (data in componentPresenterData.values) {
            clear(data)
        }
        // Emptying the map means later removal calls find nothing to clear twice.
        componentPresenterData.clear()
        LogHolder.LOG.d()
    }

    /**
     * Removes data for those components that no longer exist in the new configuration
     */
    fun removeUnnecessaryComponentPresenters(newConfigComponentIds: Set<String>) {
        // The set difference is a separate set, so removing entries inside the loop does not
        // modify the set being iterated. For example, cached {a, b, c} and new {b, c, d} remove
        // only a, and d is not created here.
        for (componentId in componentPresenterData.keys - newConfigComponentIds) {
            removeComponentPresenterData(componentId)
        }
    }

    /**
     * Passes this part's params to the presenter along with the id, repository and scope.
     */
    private fun StartPagePartWebContent.createPresenter(
        componentId: String,
        webContentRepository: WebContentRepository,
        presenterScope: CoroutineScope
    ): StartPageComponentPresenter =
        WebContentComponentPresenter(
            componentId,
            webContentRepository, params,
            presenterScope
        )

    // Child scope of viewModelScope; a failing presenter does not cancel its siblings
    private fun createPresenterScope(): CoroutineScope =
        CoroutineScope(Dispatchers.Main.immediate + SupervisorJob(viewModelScope.coroutineContext[Job]))
}
