/*
 * Checks under Robolectric that the start page's bottom tab bar fills with the configured tabs and
 * that selecting a tab swaps the fragment. The stub server starts once per class and its API URL
 * is set as a system property before the app starts, so the app's first requests reach it.
 * clearAppSingletons after each test resets the process-wide state for the next test.
 */
package se.synenia.media.reader.activity

import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.R
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer

@RunWith(RobolectricTestRunner::class)
class StartPageActivityTest {

    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun tabBarShowsTheConfiguredTabPages() {
        val activity = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
        val tabBar = activity.findViewById<BottomNavigationView>(R.id.tabBar)
        fun titles() = (0 until tabBar.menu.size()).map { tabBar.menu.getItem(it).title.toString() }
        var waited = 0
        // Tabs appear only after the configuration loads in the background; this polls at most 100
        // times with a 50 ms sleep and 50 ms of looper time each, about 5 s, before asserting.
        while (titles().isEmpty() && waited++ < 100) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        assertEquals(listOf("Start", "Archive", "Web", "Settings"), titles())
        // Menu item ids are the tab indexes, so the first tab has id 0.
        assertEquals(0, tabBar.selectedItemId)
        (0 until 4).forEach { assertNotNull(tabBar.menu.getItem(it).icon) }
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer))

        tabBar.selectedItemId = 2
        // Idling the looper runs the pending fragment transaction, so the container then holds the
        // fragment tagged with index 2.
        ShadowLooper.idleMainLooper()
        assertEquals("tab_2", activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.tag)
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
            // Clearing the property keeps this server's URL out of later test classes in the same
            // JVM.
            System.clearProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY)
        }
    }
}
