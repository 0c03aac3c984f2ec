/*
 * Drives the archive tab of StartPageActivity against the local stub server. Tests type a query
 * and send it with the keyboard's search action, set date ranges and titles through the app's own
 * dialogs, and read the results from the PublicationPreviewAdapter's current list. Hits are the
 * headlines of SearchHitArchiveItem entries, and the header is the text of the first
 * HeaderArchiveItem. Failure and retry are tested by stopping the server and then restarting it on
 * the same port. Every wait runs through waitUntil, which idles the main looper and fails after
 * 200 rounds.
 */
package se.synenia.media.reader.screens.archive

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.dialog.LoginModalDialog
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter
import se.synenia.media.reader.screens.adapter.items.HeaderArchiveItem
import se.synenia.media.reader.screens.adapter.items.RetryArchiveItem
import se.synenia.media.reader.screens.adapter.items.SearchHitArchiveItem
import se.synenia.media.reader.utils.RepositoryContextTokenStorageProvider
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer

/** The archive tab of the start page searching the local server. */
@RunWith(RobolectricTestRunner::class)
class ArchiveSearchTest {

    @After
    fun tearDown() {
        // Clears the token stored by the login test, so later tests search while logged out.
        RepositoryContextTokenStorageProvider.clearUserToken()
        clearAppSingletons()
    }

    @Test
    fun queryWithDateRangeAndTitlesIsPagedFromTheServer() {
        val activity = openArchiveTab()
        // Months here start at 1, as on a calendar. pickDate converts them for the date picker.
        pickDate(activity, R.id.from_date_button, 2025, 12, 1)
        pickDate(activity, R.id.to_date_button, 2026, 12, 31)
        search(activity, "synenia")
        // The first page holds 20 hits, while the header reports all 24 matches.
        waitUntil { hits(activity).size == 20 }
        assertEquals("24 hits", header(activity))

        // Scrolling to the last item makes the list load the next page, after which all 24 hits
        // are shown.
        list(activity).scrollToPosition(list(activity).adapter!!.itemCount - 1)
        waitUntil { hits(activity).size == 24 }
        // None of the hits may come from a Sport title or from 2024, which lies outside the chosen
        // dates.
        assertTrue(hits(activity).none { "Sport" in it || "2024" in it })

        activity.findViewById<View>(R.id.titles_button).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val titles = dialog.findViewById<RecyclerView>(R.id.title_list)
        (0 until titles.childCount).map { titles.getChildAt(it) as CheckBox }.first { it.text == "Synenia Daily" }.performClick()
        dialog.findViewById<View>(R.id.ok_button).performClick()
        waitUntil { hits(activity).size == 6 }
        assertTrue(hits(activity).all { it.startsWith("Synenia Weekend") })
    }

    @Test
    fun searchWithoutMatchesShowsTheEmptyText() {
        val activity = openArchiveTab()
        search(activity, "no such issue")
        waitUntil { header(activity) == "0 hits" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_text).visibility)
    }

    @Test
    fun failedSearchIsRetried() {
        val activity = openArchiveTab()
        // Keeps the port so the restarted server gets the same URL the app already uses.
        val port = server.port
        server.stop()
        search(activity, "weekend")
        // The failed request must leave a RetryArchiveItem as the last entry in the list.
        waitUntil { items(activity).lastOrNull() is RetryArchiveItem }

        // Assigned back to server so that stopServer stops the new instance.
        server = LocalServer.start(port)
        // The retry row must be bound to a view before its button can be clicked.
        waitUntil { list(activity).findViewHolderForAdapterPosition(items(activity).size - 1) != null }
        list(activity).findViewHolderForAdapterPosition(items(activity).size - 1)!!.itemView
            .findViewById<View>(R.id.retry_button).performClick()
        waitUntil { hits(activity).size == 6 }
    }

    @Test
    fun loginFromTheLoginPromptRunsTheSearch() {
        val activity = openArchiveTab()
        // No searchable title picked: a logged-out search asks to log in first.
        activity.findViewById<View>(R.id.titles_button).performClick()
        idle()
        val titlesDialog = ShadowDialog.getLatestDialog()
        val titles = titlesDialog.findViewById<RecyclerView>(R.id.title_list)
        (0 until titles.childCount).map { titles.getChildAt(it) as CheckBox }.filter { it.isChecked }.forEach { it.performClick() }
        titlesDialog.findViewById<View>(R.id.ok_button).performClick()
        idle()
        search(activity, "weekend")
        // The prompt is expected as an AlertDialog, and its positive button opens the login
        // dialog.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { activity.supportFragmentManager.findFragmentByTag(LoginModalDialog.TAG) != null }
        val login = (activity.supportFragmentManager.findFragmentByTag(LoginModalDialog.TAG) as DialogFragment).requireView()
        login.findViewById<EditText>(R.id.username_input).setText("anna")
        login.findViewById<EditText>(R.id.password_input).setText("anna-password")
        login.findViewById<View>(R.id.login_button).performClick()
        // After the login succeeds, the same search runs without being sent again.
        waitUntil { hits(activity).isNotEmpty() }
        assertTrue(hits(activity).all { it.startsWith("Synenia Weekend") })
    }

    private fun openArchiveTab(): StartPageActivity {
        val activity = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
        val tabBar = activity.findViewById<BottomNavigationView>(R.id.tabBar)
        // The tab bar is filled in later. The titles must also be cached before the archive tab
        // can be opened.
        waitUntil { tabBar.menu.size() > 1 && TitleCache.getTitles().isNotEmpty() }
        // Id 1 is the archive tab's item. The next wait confirms that ArchiveFragment is shown.
        tabBar.selectedItemId = 1
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ArchiveFragment }
        return activity
    }

    private fun search(activity: StartPageActivity, query: String) {
        val input = activity.findViewById<EditText>(R.id.search_input)
        input.setText(query)
        // Sends the search action the way the keyboard's search key does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun pickDate(activity: StartPageActivity, buttonId: Int, year: Int, month: Int, day: Int) {
        activity.findViewById<View>(buttonId).performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog counts months from 0, so December is passed as 11.
        picker.updateDate(year, month - 1, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun list(activity: StartPageActivity) = activity.findViewById<RecyclerView>(R.id.archive_list)
    /**
     * currentList is the adapter's submitted list, so it holds all items, not only the ones on
     * screen.
     */
    private fun items(activity: StartPageActivity) = (list(activity).adapter as PublicationPreviewAdapter).currentList
    private fun hits(activity: StartPageActivity) = items(activity).filterIsInstance<SearchHitArchiveItem>().map { it.entry.headline.orEmpty() }
    private fun header(activity: StartPageActivity) = items(activity).filterIsInstance<HeaderArchiveItem>().firstOrNull()?.headerString

    /**
     * Runs main looper tasks due within the next 50 ms.
     */
    private fun idle() = ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)

    /**
     * Throws IllegalStateException("timed out") after 200 failed checks, about 10 s of 50 ms
     * sleeps.
     */
    private fun waitUntil(condition: () -> Boolean) {
        var waited = 0
        while (!condition()) {
            check(waited++ < 200) { "timed out" }
            Thread.sleep(50)
            idle()
        }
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
