/*
 * Runs the start page's issue components against a local stub server. The server starts once per
 * class, and its API URL is put in a system property. Each test force-fetches the app
 * configuration and takes the first layout part of a given class. That part builds its presenter
 * from the Koin global context, and the test then polls the presenter's StateFlow until it reaches
 * the state under test. The shared scope dispatches on the main thread, so polling must also run
 * Robolectric's main looper. After each test the scope is cancelled and app singletons are
 * cleared, so every test builds its presenters anew.
 */
package se.synenia.media.reader.widget.startpage

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.media.reader.replica.screens.ReplicaActivity
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.widget.startpage.CarouselComponentModel.Data.CarouselItem.DownloadStatus
import se.synenia.media.reader.widget.startpage.PublicationComponentPresenter.PublicationComponentModel.PublicationComponentData
import se.synenia.prenly.domain.model.startpage.StartPagePart
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer
import unnamed.InterstitialRepository

/** Each issue component's presenter, made by the presenter factory as the home page makes it, on the server's start page. */
@RunWith(RobolectricTestRunner::class)
class StartPageIssueComponentsTest {
    /**
     * SupervisorJob keeps one failing child (a presenter job or a collector) from cancelling the
     * others. Every presenter and collector in a test is launched here, so one cancel stops them
     * all.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    @After
    fun tearDown() {
        // JUnit makes a new test instance per method, so each test gets a fresh scope; cancelling
        // it here ends all collectors launched by awaitValue.
        scope.cancel()
        clearAppSingletons()
    }

    /**
     * Fetches with true (forced), then returns the first part that is an instance of component. A
     * missing configuration, start page, layout or matching part fails the test with an exception,
     * not a null.
     */
    private fun part(component: Class<out StartPagePart>): StartPagePart =
        runBlocking { ConfigurationRepositoryFactory.getRepo().fetchAppConfig(true) }!!
            .startPageData!!.layout!!.parts.first(component::isInstance)

    /**
     * Passes the part's createPresenter the same kinds of arguments each time: Koin-resolved
     * services, the test scope, the ads repository and two nulls. The !! fails the test if the
     * part yields no presenter.
     */
    private fun presenter(component: Class<out StartPagePart>): StartPageComponentPresenter {
        val koin = GlobalContext.get()
        // The ads repository is read by ad parts only.
        val ads = InterstitialRepository(koin.get(), ConfigurationRepositoryFactory.getRepo(), scope)
        return part(component).createPresenter(koin.get(), koin.get(), scope, null, ads, null)!!
    }

    /**
     * Gives up after 800 rounds of 25 ms sleep plus 25 ms of looper time, about 20 s of wall time.
     * The error message carries the last value seen.
     */
    private fun <T> StateFlow<T>.awaitValue(matches: (T) -> Boolean): T {
        // Keeps a subscriber on the flow until the scope is cancelled; each call adds one more
        // collector.
        scope.launch { collect {} }
        repeat(800) {
            if (matches(value)) return value
            Thread.sleep(25)
            // Coroutines resumed on Dispatchers.Main.immediate are queued on Robolectric's main
            // looper; without idling it here the state would never change.
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
        }
        throw AssertionError("Still $value")
    }

    /**
     * A Data state with an empty item list is polled past, so the caller always gets at least one
     * item.
     */
    private fun StateFlow<CarouselComponentModel>.awaitItems() =
        (awaitValue { it is CarouselComponentModel.Data && it.carouselItems.isNotEmpty() } as CarouselComponentModel.Data).carouselItems

    @Test
    fun carouselAndHistoricalListTheServersIssues() {
        val carousel = presenter(se.synenia.prenly.domain.model.startpage.StartPagePartCarousel::class.java) as CarouselComponentPresenter
        val items = carousel.uiStateFlow.awaitItems()
        assertTrue(items.toString(), items.any { it.uid == "1-2026-12-15" && it.titleName == "Synenia Daily" })
        // Compared as a set, so order and repeats of title ids don't matter; only titles 1 and 2
        // may appear.
        assertEquals(setOf(1, 2), items.map { it.titleId }.toSet())
        val historical = presenter(se.synenia.prenly.domain.model.startpage.StartPagePartHistorical::class.java) as CarouselComponentPresenter
        // The historical part's carousel holds issues of title 1 only.
        assertTrue(historical.uiStateFlow.awaitItems().all { it.titleId == 1 })
    }

    @Test
    fun selectedIssuesShowTheEditorsPicksWithTheirHeaders() {
        val presenter = presenter(se.synenia.prenly.domain.model.startpage.StartPagePartSelectedIssues::class.java) as SelectedIssuesComponentPresenter
        // This presenter emits Data_new, not Data, and the item uids are compared as a list, so
        // the picks' order is checked.
        val data = presenter.uiStateFlow.awaitValue { it is CarouselComponentModel.Data_new } as CarouselComponentModel.Data_new
        assertEquals(listOf("1-2026-12-10", "2-2026-12-14", "1-2024-12-15"), data.carouselItems.map { it.uid })
        assertEquals("Editor's picks", data.header)
        assertEquals(CarouselComponentModel.Data.UiText.Dynamic("Pick"), data.carouselItems[0].header)
    }

    @Test
    fun singleIssueAndLatestIssueHeaderShowTheirIssues() {
        val single = presenter(se.synenia.prenly.domain.model.startpage.StartPagePartSingleIssue::class.java) as PublicationComponentPresenter
        assertEquals("2-2026-12-14", (single.uiStateFlow.awaitValue { it is PublicationComponentData } as PublicationComponentData).publicationInfo.uid)
        val latest = presenter(se.synenia.prenly.domain.model.startpage.StartPagePartLatestIssueHeader::class.java) as PublicationComponentPresenter
        val data = latest.uiStateFlow.awaitValue { it is PublicationComponentData } as PublicationComponentData
        assertEquals("1-2026-12-15", data.publicationInfo.uid)
        // The description is compared through toString(), so its holder must render as the plain
        // sentence.
        assertEquals("Snow in the north, a new harbour and a cup final.", data.publicationDescription.toString())
    }

    @Test
    fun articlesAndTitleGroupComeFromTheirComponents() {
        val articles = presenter(se.synenia.prenly.domain.model.startpage.StartPagePartArticles::class.java) as ArticlesComponentPresenter
        val data = articles.uiStateFlow.awaitValue { it is ArticlesComponentPresenter.UiState.Data } as ArticlesComponentPresenter.UiState.Data
        // The article ids must come in the component's order.
        assertEquals(listOf(101L, 102L, 103L), data.articles.map { it.articleId })
        assertEquals("Top stories", data.header)
        val group = presenter(se.synenia.prenly.domain.model.startpage.StartPagePartTitleGroup::class.java) as TitleGroupComponentPresenter
        // single() requires the group's state to hold exactly one part.
        val allTitles = group.uiStateFlow.awaitValue { it.parts.isNotEmpty() }.parts.single()
        assertEquals(listOf(1, 2, 4), allTitles.titleIds)
        // The group's part is a carousel of its titles' issues, headed by its own header.
        val koin = GlobalContext.get()
        // Builds the group part's own presenter with the same kinds of arguments presenter() uses,
        // including a new ads repository.
        val carousel = allTitles.createPresenter(koin.get(), koin.get(), scope, null, InterstitialRepository(koin.get(), ConfigurationRepositoryFactory.getRepo(), scope), null) as CarouselComponentPresenter
        val groupData = carousel.uiStateFlow.awaitValue { it is CarouselComponentModel.Data && it.carouselItems.isNotEmpty() } as CarouselComponentModel.Data
        assertEquals("All titles", groupData.headerToFormat)
        // containsAll only requires titles 1 and 2; issues of other titles may also be present.
        assertTrue(groupData.carouselItems.map { it.titleId }.containsAll(listOf(1, 2)))
    }

    @Test
    fun downloadThenDeleteOneIssueAndOpenIt() {
        val carousel = presenter(se.synenia.prenly.domain.model.startpage.StartPagePartCarousel::class.java) as CarouselComponentPresenter
        val item = carousel.uiStateFlow.awaitItems().first { it.uid == "1-2026-12-10" }
        assertEquals(DownloadStatus.DownloadAvailable, item.downloadStatus)
        carousel.downloadItemClicked(item)
        // Uses the current item if it is already Downloaded; otherwise it polls until the download
        // finishes.
        val downloaded = carousel.uiStateFlow.awaitItems().let { items -> items.first { it.uid == item.uid } }
            .takeIf { it.downloadStatus == DownloadStatus.Downloaded }
            ?: (carousel.uiStateFlow.awaitValue { (it as? CarouselComponentModel.Data)?.carouselItems?.first { i -> i.uid == item.uid }?.downloadStatus == DownloadStatus.Downloaded } as CarouselComponentModel.Data).carouselItems.first { it.uid == item.uid }
        // A click on a downloaded item doesn't delete it: the state only marks its issue
        // identifier as currentlyRemovingItem until deleteItemConfirmed is called.
        carousel.downloadItemClicked(downloaded)
        carousel.uiStateFlow.awaitValue { (it as CarouselComponentModel.Data).currentlyRemovingItem == item.issueIdentifier }
        carousel.deleteItemConfirmed()
        // Clearing currentlyRemovingItem marks the end of the delete, after which the item is
        // downloadable again.
        val deleted = carousel.uiStateFlow.awaitValue { (it as CarouselComponentModel.Data).currentlyRemovingItem == null }
        assertEquals(DownloadStatus.DownloadAvailable, (deleted as CarouselComponentModel.Data).carouselItems.first { it.uid == item.uid }.downloadStatus)

        // Opens the item as it was first read, before the download.
        carousel.componentItemClicked(item)
        // Polls the shadow application's started activities, not the flow. peek leaves the intent
        // queued so the next line can take it.
        val opened = carousel.uiStateFlow.awaitValue { shadowOf(SyneniaReaderApplication.instance).peekNextStartedActivity() != null }
        val intent = shadowOf(SyneniaReaderApplication.instance).nextStartedActivity
        assertEquals(ReplicaActivity::class.java.name, intent.component?.className)
        assertEquals("1-2026-12-10", intent.getStringExtra(ReplicaActivity.EXTRA_ISSUE_ID))
        // Apart from the opened item, no item may show loading.
        assertTrue((opened as CarouselComponentModel.Data).carouselItems.none { it.displayLoading && it.uid != item.uid })
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the system choose a free port. The property points API configurations
            // read during the tests at this server.
            server = LocalServer.start(0)
            System.setProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY, server.apiUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Clearing the property keeps later test classes from reaching a stopped server.
            server.stop()
            System.clearProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY)
        }
    }
}
