/*
 * Exercises username and password login through the login dialog, then logout, then the favorites
 * API, against a local server started once for the class with no auth mode. The shared start,
 * polling and the callback's outcome list come from LoginTestSupport, whose tearDown clears the
 * token and singletons after each test.
 */
package se.synenia.media.reader.net.authorization

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.R
import se.synenia.media.reader.dialog.LoginModalDialog
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.RepositoryFactory
import stubs.server.RunningServer

/** User and password login through the login dialog, logout, and favorites, against the local server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : LoginTestSupport() {

    @Test
    fun userPassLoginRefusesAWrongPasswordThenLogsInAndOut() {
        val (activity, authority) = start()
        authority.login(callback)
        ShadowLooper.idleMainLooper()
        // The dialog is found by tag after the looper has run the login call's fragment
        // transaction. The cast fails if the dialog never opened.
        val view = (activity.supportFragmentManager.findFragmentByTag(LoginModalDialog.TAG) as DialogFragment).requireView()
        // Sets both fields each time, so the second attempt replaces the wrong password.
        fun attempt(password: String) {
            view.findViewById<EditText>(R.id.username_input).setText("anna")
            view.findViewById<EditText>(R.id.password_input).setText(password)
            view.findViewById<View>(R.id.login_button).performClick()
        }
        attempt("wrong")
        val error = view.findViewById<TextView>(R.id.login_error_label)
        // The wrong password shows the credentials error and records no outcome. That is why
        // outcomes holds a single success after the right password.
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.login_failed_credentials), error.text.toString())
        assertFalse(UserManager.isLoggedIn)

        attempt("anna-password")
        waitFor { UserManager.user.firstname == "Anna" }
        assertEquals(listOf("success"), outcomes)
        assertTrue(UserManager.isLoggedIn)

        authority.logout(callback)
        waitFor { !UserManager.isLoggedIn }
        assertEquals(listOf("success", "success"), outcomes)
        // After logout, a user-info request with the stored state no longer succeeds.
        assertFalse(RepositoryFactory.obtainRepo().blockingRequestUserInfo().indicatesSuccess())
    }

    @Test
    fun favoritesAreAddedAndRemoved() {
        start()
        val repository = RepositoryFactory.obtainRepo()
        assertTrue(repository.authenticate("cecilia", "cecilia-password", false).indicatesSuccess())
        fun favorites() = repository.transferFavorites().blockingFirst().data.titleIds
        // This user starts with title 2 as a favorite. Adding 4 gives 2 and 4, and removing 2 then
        // leaves only 4.
        assertEquals(listOf(2), favorites())

        assertTrue(repository.addFavorites(4).blockingFirst().indicatesSuccess())
        assertEquals(listOf(2, 4), favorites())
        assertTrue(repository.removeFavorites(2).blockingFirst().indicatesSuccess())
        assertEquals(listOf(4), favorites())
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
