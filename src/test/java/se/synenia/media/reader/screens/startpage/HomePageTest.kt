package se.synenia.media.reader.screens.startpage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.ProgramStart
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.media.reader.dialog.LoginModalDialog
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserFragment
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserViewModel
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.widget.startpage.StartPageComponentPresenter
import se.synenia.media.reader.widget.startpage.podcast.PodcastComponentPresenter
import se.synenia.media.reader.widget.startpage.podcast.state.PodcastComponentAction
import se.synenia.media.reader.screens.usertitlepicker.UserTitlePickerDialog
import se.synenia.media.reader.titlemanager.TitleManagerImpl
import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import se.synenia.prenly.domain.model.startpage.StartPagePartTitleGroup
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer

/** Native graphics are loaded on this thread first: image loaders decode on background threads. */
internal fun launchStart(): StartPageActivity {
    // A buffer copy also sets up native graphics' NIO class references here, not on a loader's thread.
    android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
    return Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
}

/** Runs the main looper until the condition holds, for at most 30 s: the server answers on other threads. */
internal fun settle(until: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!until() && System.currentTimeMillis() < end) {
        Thread.sleep(30)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }
}

internal fun StartPageActivity.texts() = ProgramStart.screenTexts(window.decorView)

internal fun StartPageActivity.waitFor(vararg expected: String): List<String> {
    settle { texts().containsAll(expected.toList()) }
    return texts()
}

/** The Compose roots under this view. */
private fun View.composeRoots(): List<ViewRootForTest> = listOfNotNull(this as? ViewRootForTest) +
    ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).composeRoots() } }.orEmpty())

/** The Compose texts on screen, ordered by where they stand from the top. */
internal fun StartPageActivity.textsFromTheTop(): List<String> {
    val texts = mutableListOf<Pair<Float, String>>()
    fun walk(node: SemanticsNode) {
        if (node.boundsInRoot.height > 0) node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += node.boundsInRoot.top to it.text }
        if (node.boundsInRoot.height > 0) node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { texts += node.boundsInRoot.top to it }
        node.children.forEach { walk(it) }
    }
    window.decorView.composeRoots().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    return texts.sortedBy { it.first }.map { it.second }
}

/** Scrolls the home list to the part at this index and lays it out; false while there is no list. */
@OptIn(ExperimentalComposeUiApi::class)
internal fun StartPageActivity.scrollHomeListTo(index: Int): Boolean {
    fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
    val roots = window.decorView.composeRoots()
    val list = roots.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
        .firstOrNull { SemanticsActions.ScrollToIndex in it.config } ?: return false
    list.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
    ShadowLooper.idleMainLooper()
    roots.forEach { it.measureAndLayoutForTest() }
    return true
}

/** The home list's texts in the order they first show as the list is scrolled to each of its parts in turn. */
internal fun StartPageActivity.textsScrolledThrough(): List<String> {
    val seen = LinkedHashSet<String>()
    for (index in ConfigurationRepositoryFactory.getRepo().getAppConfig()!!.startPageData!!.layout!!.parts.indices) {
        if (!scrollHomeListTo(index)) return emptyList()
        seen += textsFromTheTop()
    }
    return seen.toList()
}

/** Scrolls the home list part by part, laying it out, until the text shows; the list stays there. */
internal fun StartPageActivity.scrollTo(text: String) = settle {
    val parts = ConfigurationRepositoryFactory.getRepo().getAppConfig()?.startPageData?.layout?.parts.orEmpty()
    parts.indices.any { index -> scrollHomeListTo(index) && text in textsFromTheTop() }
}

/** Clicks the Compose node with this text or content description. */
internal fun View.click(label: String) {
    fun find(node: SemanticsNode): SemanticsNode? {
        val labels = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        if (label in labels) return node
        return node.children.firstNotNullOfOrNull { find(it) }
    }
    var node = composeRoots().firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
    while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
    node.config[SemanticsActions.OnClick].action!!.invoke()
    ShadowLooper.idleMainLooper()
}

/** The home tab as the start shows it, on a tall screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class HomePageTest {

    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun startShowsTheServersStartPagePartsInOrder() {
        val parts = listOf("Today's paper", "Latest issues", "Years ago", "Weekend magazine", "Editor's picks",
            "Top stories", "Welcome", "All titles", "Open issue Synenia Sport, 15 December 2026", "Podcasts")
        val activity = launchStart()
        // Not signed in, the title group shows its "All titles" carousel with the titles' issues (title 4's only
        // there), also where it was composed with the first parts, before their covers came, and kept in place.
        settle { "Welcome" in activity.texts() }
        val group = ConfigurationRepositoryFactory.getRepo().getAppConfig()!!.startPageData!!.layout!!.parts.indexOfFirst { it is StartPagePartTitleGroup }
        settle { activity.scrollHomeListTo(group) && "Open issue Synenia Sport, 15 December 2026" in activity.textsFromTheTop() }
        assertTrue(activity.textsFromTheTop().containsAll(listOf("All titles", "Open issue Synenia Sport, 15 December 2026")))
        // The parts are taller than the screen now that covers are drawn: the list is scrolled through.
        settle { activity.textsScrolledThrough().containsAll(parts) }
        val texts = activity.textsScrolledThrough()
        val positions = parts.map { texts.indexOf(it) }
        assertTrue("$parts in $texts", positions.none { it < 0 })
        assertEquals(positions.sorted(), positions)
    }

    @Test
    fun titlePickedInThePickerIsStoredAndShown() {
        val activity = launchStart()
        activity.waitFor("Latest issues")
        settle { runCatching { activity.window.decorView.click("Choose title") }.isSuccess }
        val dialog = activity.supportFragmentManager.findFragmentByTag("user_title_picker") as UserTitlePickerDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.title_list)
        settle { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        list.getChildAt(1).performClick()
        settle { "Showing Synenia Weekend" in activity.texts() }

        assertEquals(UserTitleSelection.SelectedTitle(2), TitleManagerImpl.getInstance().observeUserTitle().blockingFirst())
        assertTrue(activity.texts().toString(), "Showing Synenia Weekend" in activity.texts())
    }

    /** How many pixels of the drawn screen's rows have the colour (within a little rounding). */
    private fun StartPageActivity.pixelsOf(color: Int, rows: Int = window.decorView.height): Int {
        val root = window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val pixels = IntArray(bitmap.width * rows)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, rows)
        return pixels.count { p -> listOf(16, 8, 0).all { abs((p shr it and 0xFF) - (color shr it and 0xFF)) <= 6 } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun coversAndTheTopBarLogoAreDrawnInTheirColours() {
        val activity = launchStart()
        activity.waitFor("Today's paper")
        // Today's issue's cover is red (c62828); the logo, in the top bar's first 120 rows, dark grey (1a1a1a).
        settle { activity.pixelsOf(0xC62828) > 2000 && activity.pixelsOf(0x1A1A1A, rows = 120) > 2000 }
        assertTrue(activity.pixelsOf(0xC62828) > 2000)
        assertTrue(activity.pixelsOf(0x1A1A1A, rows = 120) > 2000)
    }

    /** The presenter the home page renders for the part with this id. */
    private fun StartPageActivity.homePresenter(id: String): StartPageComponentPresenter {
        val home = supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        val components = home.viewModelStore.keys().map { home.viewModelStore[it] }.filterIsInstance<ComponentsManagerViewModel>().single()
        val part = ConfigurationRepositoryFactory.getRepo().getAppConfig()!!.startPageData!!.layout!!.parts.single { it.idString == id }
        return components.getOrCreateComponentPresenter(part, id)!!
    }

    @Test
    fun premiumEpisodeAsksALoggedOutUserToLogIn() {
        val activity = launchStart()
        activity.scrollTo("Podcasts")
        val podcasts = activity.homePresenter("15") as PodcastComponentPresenter
        settle { podcasts.state.value.list.isNotEmpty() }
        val premium = podcasts.state.value.list.single { it.slug == "morning-brief-2026-12-12" }
        // The Premium button's action, collected by the home page as it renders the part.
        podcasts.sendAction(PodcastComponentAction.ToggleEpisodePlayState(premium))
        settle { activity.supportFragmentManager.findFragmentByTag(LoginModalDialog.TAG) != null }
        assertTrue(activity.supportFragmentManager.findFragmentByTag(LoginModalDialog.TAG) is LoginModalDialog)
    }

    @Test
    fun allPodcastsOpensThePodcastBrowserWithTheServersPodcasts() {
        val activity = launchStart()
        activity.scrollTo("All podcasts")
        activity.window.decorView.click("All podcasts")
        val browser = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as PodcastBrowserFragment
        assertTrue(activity.waitFor("Podcasts").contains("Podcasts"))
        val viewModel = browser.viewModelStore.keys().map { browser.viewModelStore[it] }.filterIsInstance<PodcastBrowserViewModel>().single()
        settle { viewModel.state.value.podcastChannels.isNotEmpty() }
        assertEquals(listOf("The Morning Brief", "Weekend Talk"), viewModel.state.value.podcastChannels.map { it.title })
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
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

/** The app starts while the server is down. */
@RunWith(RobolectricTestRunner::class)
class HomePageServerDownTest {

    @After
    fun tearDown() {
        clearAppSingletons()
        server?.stop()
    }

    @Test
    fun errorCardShowsAndRetryLoadsThePageOnceTheServerIsUp() {
        val activity = launchStart()
        settle { "Retry" in activity.texts() }
        val texts = activity.texts()
        assertTrue(texts.toString(), texts.any { it == "No internet connection" || it == "The server can't be reached" })

        server = LocalServer.start(port)
        activity.window.decorView.click("Retry")
        assertTrue(activity.waitFor("Latest issues").contains("Latest issues"))
    }

    companion object {
        private var port = 0
        private var server: RunningServer? = null

        @BeforeClass
        @JvmStatic
        fun pointAtAStoppedServer() {
            LocalServer.start(0).also { port = it.port; it.stop() }
            System.setProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY, "http://127.0.0.1:$port/api/")
        }

        @AfterClass
        @JvmStatic
        fun clear() = System.clearProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY).let { }
    }
}
