/*
 * Checks the settings tab against the local server, using start, waitFor, page and the server
 * helpers from LoginTestSupport. Each test puts SettingsFragment into the start page's fragment
 * container, selects tab 3, and reads the tab's views through FragmentSettingsBinding. The tests
 * cover the rows that change with login, voucher redemption and blocking, storing an automatic
 * download choice for each title, clearing downloads, and JSON-RPC requests made through the
 * repository. Login always goes through the real login dialog, and the test waits until
 * UserManager holds the signed-in user.
 */
package se.synenia.media.reader.screens.settings

import android.app.Dialog
import android.provider.Settings
import android.text.format.Formatter
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.databinding.FragmentSettingsBinding
import se.synenia.media.reader.dialog.LoginModalDialog
import se.synenia.media.reader.fragment.TopBarFragment.TopBarColor
import se.synenia.media.reader.fragment.TopBarFragment.TopBarParameters
import se.synenia.media.reader.net.authorization.LoginTestSupport
import se.synenia.media.reader.screens.settings.automaticdownload.AutomaticDownloadsActivity
import se.synenia.media.reader.screens.settings.voucher.VoucherRedeemViewModel
import se.synenia.media.reader.screens.settings.voucher.state.VoucherRedeemState
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.model.IssueIdentifier
import stubs.server.RunningServer

/** The settings tab against the local server: its rows, vouchers, automatic downloads and clearing downloads. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : LoginTestSupport() {

    private fun openSettings(activity: StartPageActivity): FragmentSettingsBinding {
        // The same colour set is used for both of the fragment's top bar colour slots.
        val colors = TopBarColor(null, null, R.color.startPageTopBarBackgroundDefault)
        val fragment = SettingsFragment.newInstance(TopBarParameters("Settings", colors, colors))
        // Shown as the start page's settings tab (index 3 in the server's tab pages), so the tab bar keeps it.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, "tab_3").commitNow()
        activity.findViewById<BottomNavigationView>(R.id.tabBar).selectedItemId = 3
        // Bound to the fragment's existing view, so the checks read the views that are actually
        // shown.
        return FragmentSettingsBinding.bind(fragment.requireView())
    }

    private fun logIn(activity: StartPageActivity, settings: FragmentSettingsBinding) {
        settings.loginButton.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag(LoginModalDialog.TAG) != null }
        val dialog = (activity.supportFragmentManager.findFragmentByTag(LoginModalDialog.TAG) as DialogFragment).requireView()
        dialog.findViewById<EditText>(R.id.username_input).setText("anna")
        dialog.findViewById<EditText>(R.id.password_input).setText("anna-password")
        dialog.findViewById<View>(R.id.login_button).performClick()
        // Waits until the user's profile has loaded, not just until the login has finished, so
        // later steps can rely on the name.
        waitFor { UserManager.isLoggedIn && UserManager.user.firstname == "Anna" }
    }

    @Test
    fun settingsTabOffersDeleteAccountOnlyWhenLoggedIn() {
        val (activity, _) = start()
        val settings = openSettings(activity)
        // The voucher button becoming visible is the sign that the fragment has set up its rows.
        waitFor { settings.voucherRedeemButton.visibility == View.VISIBLE }
        assertEquals("Settings", settings.settingsTopBar.text.toString())
        assertEquals("Log in", settings.loginButton.text.toString())
        assertTrue(settings.versionText.text.startsWith("Version "))
        assertEquals(View.GONE, settings.manageSubscriptions.visibility)
        assertEquals(View.GONE, settings.deleteAccountButton.visibility)

        // The rows follow the login without the tab being opened again.
        logIn(activity, settings)
        waitFor { settings.loginButton.text.toString() == "Log out Anna" && settings.deleteAccountButton.visibility == View.VISIBLE }
    }

    @Test
    fun voucherRedeemedRefusedAndBlockedAfterTooManyAttempts() {
        val (activity, _) = start()
        val settings = openSettings(activity)
        logIn(activity, settings)
        // A new view model built outside the fragment, with its dependency taken from Koin.
        val vouchers = VoucherRedeemViewModel(GlobalContext.get().get())
        fun redeem(code: String): VoucherRedeemState {
            vouchers.redeemVoucher(code)
            // Loading is the only state that is left out, so the helper returns on either Success
            // or Error.
            waitFor { vouchers.uiState.value !is VoucherRedeemState.Loading }
            return vouchers.uiState.value
        }
        assertEquals(VoucherRedeemState.Success, redeem("free-month"))
        // Cycles the page through its lifecycle, so the settings reload and show the redeemed code
        // in capitals.
        page.pause().stop().start().resume()
        waitFor { settings.redeemedVoucherActiveCodes.text.contains("FREE-MONTH") }

        // Four invalid codes each get the invalid code error.
        repeat(4) {
            assertEquals(R.string.error_invalid_voucher_code, (redeem("NO-SUCH-CODE") as VoucherRedeemState.Error).messageResourceId)
        }
        // The fifth attempt is blocked even though this code is different, and it carries a wait
        // time above 0 seconds.
        val blocked = redeem("SUMMER-2027") as VoucherRedeemState.Error
        assertEquals(R.string.redeem_voucher_failed_too_many_attempts, blocked.messageResourceId)
        assertTrue(blocked.retryInSeconds.value!! > 0)
        // While the block lasts, resetting leaves the state unchanged.
        vouchers.resetStateIfNotBlocked()
        assertEquals(blocked, vouchers.uiState.value)
    }

    @Test
    fun automaticDownloadChoiceIsStoredPerTitle() {
        val (activity, _) = start()
        logIn(activity, openSettings(activity))
        waitFor { TitleCache.getTitles().isNotEmpty() }
        val screen = Robolectric.buildActivity(AutomaticDownloadsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.settings_list)
        waitFor { list.childCount > 0 }
        // The title ids that are already chosen for silent push, read before the click.
        val before = RepositoryFactory.obtainRepo().getPushNotificationSettings().blockingGet().data!!.silentPushTitleIds
        // Picks the first row whose checkbox is not yet checked.
        val position = (0 until list.childCount).first { !list.getChildAt(it).findViewById<CheckBox>(R.id.checkbox).isChecked }
        list.getChildAt(position).findViewById<CheckBox>(R.id.checkbox).performClick()
        // Assumes the rows follow the cached titles in order, leaving out titles of type "insert".
        val titleId = TitleCache.getTitles().values.filter { it.type != "insert" }[position].id
        assertFalse(titleId in before)
        waitFor { titleId in RepositoryFactory.obtainRepo().getPushNotificationSettings().blockingGet().data!!.silentPushTitleIds }
    }

    @Test
    fun clearDownloadsEmptiesTheShownSize() {
        val (activity, _) = start()
        // A 4096-byte file under the titles directory, so the shown size starts at exactly 4096
        // bytes.
        val issue = File(activity.filesDir, "titles/1/issue-1/page-1.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        val settings = openSettings(activity)
        // Compared through Formatter, so the expected text follows the device's own size format.
        waitFor { settings.cacheSizeText.text.toString() == Formatter.formatFileSize(activity, 4096) }

        settings.deleteDownloadsButton.performClick()
        // Confirms the delete in the dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        waitFor { settings.cacheSizeText.text.toString() == Formatter.formatFileSize(activity, 0) }
        assertFalse(issue.exists())
        assertFalse((ShadowDialog.getLatestDialog() as Dialog).isShowing)
    }

    /** The JSON-RPC requests through the repository: the support code shown in settings, an issue and its articles, a paid issue's bundle refused. */
    @Test
    fun supportCodeAndIssueContentComeOverJsonRpc() {
        val (activity, _) = start()
        // A device has an ANDROID_ID, which the device UUID is made from; Robolectric sets none.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5d1f0a9c3b7e2468")
        val settings = openSettings(activity)
        fun supportCode(): String {
            settings.sendDiagnosticButton.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
            // The code is taken to be ready once the dialog title shows eight capital hex digits.
            waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title_label)?.text?.matches(Regex("[0-9A-F]{8}")) == true }
            return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title_label).text.toString()
        }
        val code = supportCode()
        (ShadowDialog.getLatestDialog() as Dialog).dismiss()
        // Asking a second time must give the same code, because it comes from the device UUID.
        assertEquals(code, supportCode())

        val repository = RepositoryFactory.obtainRepo()
        val free = IssueIdentifier(1, "1-2026-12-10")
        // A free issue, its article template checksum, its articles 201 and 202, and a bundle URL
        // on the local server.
        assertEquals("daily-article-v3", repository.requestIssue(free, false).data.getTemplateChecksum("article"))
        assertEquals(listOf(201, 202), repository.requestArticleWithDocument(free.issueId!!, emptyList(), false).data.map { it.id })
        assertTrue(repository.requestBundleToken(free, null, false).data.bundleUrl.startsWith(server.baseUrl))
        val refused = repository.requestBundleToken(IssueIdentifier(1, "1-2026-12-15"), null, false)
        // The paid issue's bundle is refused with JSON-RPC error code -32001, reported as a
        // ValidationFailedError.
        assertEquals("-32001", (refused.error as HttpError.ValidationFailedError).code)
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() { server = startServer(null) }

        @AfterClass
        @JvmStatic
        fun stopServer() = stopServer(server)
    }
}
