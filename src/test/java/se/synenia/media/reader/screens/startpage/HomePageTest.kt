package se.synenia.media.reader.screens.startpage

import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.ProgramStart
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.media.reader.screens.usertitlepicker.UserTitlePickerDialog
import se.synenia.media.reader.titlemanager.TitleManagerImpl
import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer

/** The home tab as the start shows it, on a screen tall enough for every part. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h6000dp")
class HomePageTest {
    private var server: RunningServer? = null

    @Before
    fun startServer() = start(0)

    @After
    fun tearDown() {
        clearAppSingletons()
        server?.stop()
        System.clearProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY)
    }

    private fun start(port: Int) {
        server = LocalServer.start(port).also { System.setProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY, it.apiUrl) }
    }

    private fun launch() = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()

    private fun settle(until: () -> Boolean) {
        var waited = 0
        while (!until() && waited++ < 200) {
            Thread.sleep(30)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
    }

    private fun StartPageActivity.texts() = ProgramStart.screenTexts(window.decorView)

    private fun StartPageActivity.waitFor(vararg expected: String): List<String> {
        settle { texts().containsAll(expected.toList()) }
        return texts()
    }

    /** Clicks the Compose node with this text or content description. */
    private fun View.click(label: String) {
        fun find(node: SemanticsNode): SemanticsNode? {
            val labels = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            if (label in labels) return node
            return node.children.firstNotNullOfOrNull { find(it) }
        }
        fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty())
        var node = roots(this).firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun startShowsTheServersStartPagePartsInOrder() {
        val parts = listOf("Today's paper", "Latest issues", "Years ago", "Weekend magazine", "Editor's picks",
            "Top stories", "Welcome", "Podcasts", "From the web")
        val texts = launch().waitFor(*parts.toTypedArray())
        val positions = parts.map { texts.indexOf(it) }
        assertTrue("$parts in $texts", positions.none { it < 0 })
        assertEquals(positions.sorted(), positions)
    }

    @Test
    fun serverDownShowsTheErrorCardAndRetryLoadsThePage() {
        val port = server!!.port
        server!!.stop()
        val activity = launch()
        settle { "Retry" in activity.texts() }
        val texts = activity.texts()
        assertTrue(texts.toString(), "Retry" in texts)
        assertTrue(texts.toString(), texts.any { it == "No internet connection" || it == "The server can't be reached" })

        start(port)
        activity.window.decorView.click("Retry")
        assertTrue(activity.waitFor("Latest issues").contains("Latest issues"))
    }

    @Test
    fun titlePickedInThePickerIsStoredAndShown() {
        val activity = launch()
        activity.waitFor("Latest issues")
        settle { runCatching { activity.window.decorView.click("Choose title") }.isSuccess }
        val dialog = activity.supportFragmentManager.findFragmentByTag("user_title_picker") as UserTitlePickerDialog
        val list = dialog.requireView().findViewById<RecyclerView>(se.synenia.media.reader.R.id.title_list)
        settle { list.adapter!!.itemCount == 3 && list.childCount == 3 }
        list.getChildAt(1).performClick()
        settle { "Showing Synenia Weekend" in activity.texts() }

        assertEquals(UserTitleSelection.SelectedTitle(2), TitleManagerImpl.getInstance().observeUserTitle().blockingFirst())
        assertTrue(activity.texts().toString(), "Showing Synenia Weekend" in activity.texts())
    }
}
