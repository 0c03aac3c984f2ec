/*
 * Launcher activity whose bottom bar and fragment container follow the tab pages emitted by
 * StartPageViewModel. Each emission rebuilds the bar, using each page's list index as its menu
 * item id. It shows the fragment tagged tab_<index>, reusing an existing one. The activity also
 * hosts authorization flows: it remembers the authority that started an activity-for-result and
 * forwards the result back to it once.
 */
package se.synenia.media.reader.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.synenia.media.reader.R
import se.synenia.media.reader.dialog.AuthorizationHostActivity
import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.media.reader.fragment.TopBarFragment
import se.synenia.media.reader.fragment.WebFragment
import se.synenia.media.reader.screens.archive.ArchiveFragment
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserFragment
import se.synenia.media.reader.screens.settings.SettingsFragment
import se.synenia.media.reader.screens.startpage.model.TabPage as UiTabPage
import se.synenia.media.reader.screens.startpage.HomePageFragment
import se.synenia.media.reader.screens.startpage.ReselectableTab
import se.synenia.media.reader.screens.startpage.StartPageViewModel
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.media.reader.web.showCustomTabs
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.InAppProduct
import se.synenia.prenly.domain.model.startpage.TabPage

/**
 * A tag apart from the tab_<index> tags, so showTab never mistakes the podcast browser overlay for
 * a tab.
 */
private const val TAG_PODCAST_BROWSER = "podcast_browser"

/** The launcher: hosts the tabs (home, web, settings) in its fragment container. */
class StartPageActivity : AppCompatActivity(), AuthorizationHostActivity {

    /**
     * Resolved lazily through Koin on first access, which happens in onCreate's collector.
     */
    private val viewModel: StartPageViewModel by viewModel()
    private lateinit var tabBar: BottomNavigationView
    /**
     * Set by startAuthorityActivity and cleared after onActivityResult has forwarded the result.
     */
    private var authority: BaseAuthority? = null
    /**
     * Item ids in the bar are indexes into this list, so lookups by id and by index agree.
     */
    private var tabPages: List<TabPage> = emptyList()
    var dialogIsOpen = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_page)
        tabBar = findViewById(R.id.tabBar)
        // The item id is the tab's index, so selection maps straight to showTab; returning true
        // marks the item selected.
        tabBar.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        // Reselecting the shown tab is passed to its fragment, and only if that fragment
        // implements ReselectableTab.
        tabBar.setOnItemReselectedListener {
            (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? ReselectableTab)?.onReselected()
        }
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts on each
            // start, so an emission made while stopped is shown on return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.tabPages.collect { showTabs(it) }
            }
        }
        // The consent holder receives this activity to show its intro dialog.
        ConsentManagementModuleHolder.displayCmpIntroDialog(this)
    }

    private fun showTabs(tabPages: List<TabPage>) {
        this.tabPages = tabPages
        // Read before clear() so the user's tab can be restored if it still exists in the new
        // list.
        val selected = tabBar.selectedItemId
        tabBar.menu.clear()
        // Only maxItemCount pages are added, because BottomNavigationView rejects more. With seven
        // pages and a limit of five, pages 0 to 4 get item ids 0 to 4, and the rest have no tab.
        tabPages.take(tabBar.maxItemCount).forEachIndexed { index, tabPage ->
            val item = tabBar.menu.add(Menu.NONE, index, index, tabPage.name.orEmpty())
            tabPage.icon.drawableRes()?.let { item.setIcon(it) }
        }
        // Without a configuration yet the home page shows alone: its error card offers a retry.
        if (tabBar.menu.size() == 0) return showTab(0)
        // Setting selectedItemId fires the selection listener, which already calls showTab. The
        // call below then finds the same tag shown and returns.
        if (tabBar.menu.findItem(selected) != null) tabBar.selectedItemId = selected
        showTab(tabBar.selectedItemId)
    }

    private fun showTab(index: Int) {
        val tag = "tab_$index"
        // Keeps the current fragment and its state when the tab is already shown.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.tag == tag) return
        // An index past the list gives a null page and therefore the home page; a fragment still
        // held under the tag is reused.
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: fragmentFor(tabPages.getOrNull(index))
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, tag)
            .commit()
    }

    /** The tab's fragment by its type (none yet: the home page); a type whose screen isn't built yet shows an empty fragment. */
    private fun fragmentFor(tabPage: TabPage?): Fragment = when (tabPage?.type) {
        TabPage.TabPageType.START, null -> HomePageFragment.newInstance()
        TabPage.TabPageType.ARCHIVE -> ArchiveFragment()
        TabPage.TabPageType.SETTINGS -> SettingsFragment.newInstance(topBarParameters(tabPage))
        // A custom tab without properties gets an empty fragment.
        TabPage.TabPageType.CUSTOM -> tabPage.customTabProperties?.let {
            WebFragment.newInstance(topBarParameters(tabPage), UiTabPage.CustomTabProperties.of(it))
        } ?: Fragment()
        TabPage.TabPageType.PODCASTS -> PodcastBrowserFragment.newInstance(tabPage.name)
        else -> Fragment()
    }

    /** A tab's top bar: its name, in the app's bar colours. */
    private fun topBarParameters(tabPage: TabPage) = TopBarFragment.TopBarParameters(
        tabPage.name,
        TopBarFragment.TopBarColor(null, null, R.color.startPageTopBarBackgroundDefault),
        TopBarFragment.TopBarColor(null, null, R.color.navigationBarTextDefault),
    )

    private fun selectTab(type: TabPage.TabPageType) {
        // The page must also be within the menu size, since a page beyond maxItemCount has no item
        // to select.
        val index = tabPages.indexOfFirst { it.type == type }
        if (index >= 0 && index < tabBar.menu.size()) tabBar.selectedItemId = index
    }

    fun openMyContentTab() = selectTab(TabPage.TabPageType.MY_CONTENT)

    /** The podcasts tab, else the podcast browser over the current tab (back returns to it). */
    fun openPodcastBrowser() {
        // The podcast tab counts only if it made it into the bar. Otherwise the browser replaces
        // the container on the back stack, and back returns to the previous tab.
        if (tabPages.take(tabBar.menu.size()).any { it.type == TabPage.TabPageType.PODCASTS }) return selectTab(TabPage.TabPageType.PODCASTS)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, PodcastBrowserFragment.newInstance(null), TAG_PODCAST_BROWSER)
            .addToBackStack(null)
            .commit()
    }

    /** The bundled drawable ic_tab_<name> of the icon, or of a custom icon's fallback. */
    private fun TabPage.Icon.drawableRes(): Int? {
        // A custom icon maps to its fallback predefined icon for the bundled drawable.
        val predefined = when (this) {
            is TabPage.Icon.Custom -> fallbackIcon
            is TabPage.Icon.Predefined -> this
        }
        if (predefined == TabPage.Icon.Predefined.UNKNOWN) return null
        // The enum name is lowercased after ic_tab_. getIdentifier returns 0 when no drawable has
        // that name, and the 0 is turned into null so the item stays without an icon.
        return resources.getIdentifier("ic_tab_" + predefined.name.lowercase(), "drawable", packageName)
            .takeIf { it != 0 }
    }

    override fun startAuthorityActivity(
        authority: BaseAuthority?,
        activityClass: Class<out Activity>?,
        requestCode: Int,
        extras: Bundle?
    ) {
        // Without a class nothing starts, and the previous authority stays remembered.
        if (activityClass == null) return
        // Stored so that onActivityResult can route the result to the authority that asked for it.
        this.authority = authority
        val intent = Intent(this, activityClass)
        extras?.let { intent.putExtras(it) }
        @Suppress("DEPRECATION")
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Any result arriving after a start is forwarded. Clearing the field afterwards means a
        // later result is not routed to the same authority again.
        authority?.onResult(requestCode, resultCode, data)
        authority = null
    }

    override fun startOAuthActivity(uri: Uri) {
        // The OAuth URI opens through showCustomTabs instead of an activity for result, so no
        // authority is stored here.
        showCustomTabs(uri)
    }

    override fun setDialogIsOpen(dialogIsOpen: Boolean) {
        this.dialogIsOpen = dialogIsOpen
    }

    override fun initiatePurchaseFlow(product: InAppProduct, offerToken: String?, issueIdentifier: IssueIdentifier) {
        // Purchases are not offered here: the product, offer token and issue are ignored and only
        // a snackbar is shown.
        SnackBarHelper.showSnackBar(getString(R.string.purchase_not_available))
    }
}
