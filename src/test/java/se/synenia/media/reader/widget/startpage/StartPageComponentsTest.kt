/*
 * Builds each start-page component presenter straight from the parts of the app configuration
 * fetched from a local stub server, without rendering the home page, and checks its state and
 * where its actions lead. Every test instance sets up its own activity and fetches the
 * configuration when it is created, which happens after the class has pointed the API at the
 * server. All presenters share one Unconfined scope, so launched collectors start on the calling
 * thread at once, and waitFor pumps the main looper while network work finishes.
 */
package se.synenia.media.reader.widget.startpage

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.media.reader.dialog.SubscriptionModalDialog
import se.synenia.media.reader.podcastmanager.PodcastManager
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserAction
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserViewModel
import se.synenia.media.reader.screens.startpage.bannerSideEffectCollector
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.widget.startpage.banner.BannerComponentPresenter
import se.synenia.media.reader.widget.startpage.banner.state.BannerComponentAction
import se.synenia.media.reader.widget.startpage.banner.state.BannerComponentUiState
import se.synenia.media.reader.widget.startpage.podcast.PodcastComponentPresenter
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.startpage.StartPagePart
import se.synenia.prenly.domain.model.startpage.StartPagePartBanner
import se.synenia.prenly.domain.model.startpage.StartPagePartPodcast
import se.synenia.prenly.domain.model.startpage.StartPagePartText
import se.synenia.prenly.domain.model.startpage.StartPagePartWebContent
import se.synenia.prenly.domain.webcontent.WebContentRepository
import se.synenia.prenly.domain.webcontent.model.WebContentComponentData
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer
import unnamed.AdScriptData
import unnamed.InterstitialRepository

/** The start page's banner, text, ad, web content and podcast components, built from the local server's data. */
@RunWith(RobolectricTestRunner::class)
class StartPageComponentsTest {
    /**
     * Gives the banner collector a context to start activities and show dialogs from, and lets the
     * shadow report what was started.
     */
    private val activity: FragmentActivity = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
    /**
     * Unconfined runs a launched coroutine in the caller until its first suspension, so collectors
     * are subscribed before the test sends any action.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Fetched anew for every test instance; a missing start-page section or layout throws here and
     * fails the test at construction.
     */
    private val parts: List<StartPagePart> =
        runBlocking { ConfigurationRepositoryFactory.getRepo().fetchAppConfig(false) }!!.startPageData!!.layout!!.parts

    @After
    fun tearDown() = clearAppSingletons()

    /**
     * Polls at most 200 times, each time sleeping 25 ms of real time and advancing the main looper
     * by 25 ms, then asserts, so a condition still false after about 5 s of sleeping fails instead
     * of passing.
     */
    private fun waitFor(condition: () -> Boolean) {
        var waited = 0
        while (!condition() && waited++ < 200) {
            Thread.sleep(25)
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
        }
        assertTrue(condition())
    }

    @Test
    fun textComponentShowsTheServersHtml() {
        // The model is read without waiting: it must be there as soon as the presenter is built,
        // and exactly one text part must exist.
        val model = TextComponentPresenter(parts.filterIsInstance<StartPagePartText>().single().params!!).uiStateFlow.value
        assertEquals("<b>Welcome</b>", model.header)
        assertEquals(TextComponentPresenter.TextComponentModel.TextAlignment.CENTER, model.textAlignment)
    }

    @Test
    fun bannerShowsItsImageAndEachTargetReachesItsAction() {
        // One presenter per banner part in layout order; the test uses the first three, so the
        // server must send at least three.
        val banners = parts.filterIsInstance<StartPagePartBanner>().map { BannerComponentPresenter(it.params!!, scope) }
        // Each collector is running before its banner is clicked, so the side effect reaches the
        // activity.
        banners.forEach { scope.launch { it.sideEffects.collect(bannerSideEffectCollector({}, activity)) } }
        waitFor { banners[0].uiState.value is BannerComponentUiState.Content }
        assertTrue((banners[0].uiState.value as BannerComponentUiState.Content).lightImages.fallback!!.endsWith("media/banner.png"))

        banners[0].sendAction(BannerComponentAction.OnBannerClicked)
        // Peeking leaves the intent queued; reading nextStartedActivity removes it, so the third
        // banner's check sees only its own intent.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().endsWith("web/subscribe.html"))

        // Subscribed before the click so the issue's entry into the in-progress set is recorded.
        val opening = IssueDownloadService.issueOpenInProgressFlow.test()
        banners[1].sendAction(BannerComponentAction.OnBannerClicked)
        // Checked with no waiting: the issue must be marked as opening during the send itself.
        assertTrue(opening.values().any { set -> set.any { it.issueIdentifier.issueId == "1-2026-12-15" } })
        // The issue is a paid one: the server refuses it and the no-access dialog shows.
        waitFor { activity.supportFragmentManager.findFragmentByTag(SubscriptionModalDialog.TAG) != null }

        banners[2].sendAction(BannerComponentAction.OnBannerClicked)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // The third banner's intent, taken off the queue for its data check.
        val store: Intent = shadowOf(activity).nextStartedActivity
        assertTrue(store.data.toString().endsWith("id=se.synenia.crossword"))

    }

    @Test
    fun podcastComponentLoadsTheServersEpisodes() {
        // The podcast part's params with 15 as the component id.
        val presenter = PodcastComponentPresenter(15, parts.filterIsInstance<StartPagePartPodcast>().single().params, scope)
        presenter.state.value
        waitFor { presenter.state.value.list.isNotEmpty() }
        // Episodes come newest first: the first slug is the latest date, five in all.
        assertEquals("morning-brief-2026-12-15", presenter.state.value.list.first().slug)
        assertEquals(5, presenter.state.value.list.size)
    }

    @Test
    fun webContentShowsTheBridgesItemsAndReportsTheVisibleOnes() {
        // The presenter and the test share this repository, so data set and senders registered
        // here reach the presenter.
        val repository = GlobalContext.get().get<WebContentRepository>()
        val part = parts.filterIsInstance<StartPagePartWebContent>().single()
        val presenter = WebContentComponentPresenter(part.idString, repository, part.params, scope)
        val visible = mutableListOf<String>()
        // The sender is keyed by the source url cut before web/, so a url ending in web/page
        // registers under the part before it.
        repository.registerEventSender(part.params.sourceUrl!!.substringBefore("web/"), object : WebContentRepository.EventSender {
            override fun sendItemVisible(componentId: String, visibleItem: WebContentComponentData.WebContentComponentItem) {
                visible += "$componentId/${visibleItem.id}"
            }
        })
        // The id must match the part's component id for the presenter to pick the data up.
        repository.setComponentData("local-web-content", WebContentComponentData(listOf(
            WebContentComponentData.WebContentComponentItem("a", "First", null, null),
        )))
        // Cast right after setting: the data must reach the presenter's state synchronously.
        val content = presenter.uiStateFlow.value as WebContentComponentPresenter.WebContentComponentUiState.Content
        assertEquals("First", content.items.single().header)
        // Index 0 is item a, reported to the sender as componentId/itemId.
        presenter.indexBecameVisible(0)
        assertEquals(listOf("local-web-content/a"), visible)
    }

    @Test
    fun adComponentRunsTheServersAdScript() {
        val koin = GlobalContext.get()
        // A repository of its own on the shared scope, built from the Koin repository and the
        // configuration repository.
        val ads = InterstitialRepository(koin.get<Repository>(), ConfigurationRepositoryFactory.getRepo(), scope)
        // Blocks until a configuration with at least one ad arrives; there is no timeout here.
        val configuration = runBlocking { ads.configurationState.filterNotNull().first { it.ads.isNotEmpty() } }
        val presenter = AdComponentPresenter(configuration.ads.first(), ads, kotlinx.coroutines.flow.emptyFlow(), "Reader", false, scope)
        val state = presenter.state.value as AdScriptData
        // The script is the server's ad markup, passed through unchanged.
        assertEquals("<div class=\"ad\">Winter sale</div>", state.script)
        // Collapsing must leave a state behind rather than clear it.
        presenter.collapseAd()
        assertNotNull(presenter.state.value)
    }

    @Test
    fun podcastBrowserListsTheServersPodcastsAndRefreshes() {
        val viewModel = PodcastBrowserViewModel(GlobalContext.get().get<PodcastManager>())
        // Waits for both channels and the end of loading, so the first load is complete before the
        // refresh.
        waitFor { viewModel.state.value.podcastChannels.isNotEmpty() && !viewModel.state.value.loading }
        assertEquals(listOf("morning-brief", "weekend-talk"), viewModel.state.value.podcastChannels.map { it.slug })
        viewModel.onAction(PodcastBrowserAction.Refresh)
        // No waiting: Refresh must set loading within the call.
        assertTrue(viewModel.state.value.loading)
        waitFor { !viewModel.state.value.loading }
        // After the refresh the same two channels remain.
        assertEquals(2, viewModel.state.value.podcastChannels.size)
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0; the chosen url is read back from the running server.
            server = LocalServer.start(0)
            System.setProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY, server.apiUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY)
        }
    }
}
