/*
 * Starts the app against a local server in oauth2 mode and lets the authority open the authorize
 * URL. It then plays the browser's part by posting a test user's credentials to that URL to get
 * the redirect. A redirect with a forged state must show the general login failure and leave
 * outcomes empty. The real redirect must log the user in and record exactly one success.
 */
package se.synenia.media.reader.net.authorization

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import java.net.HttpURLConnection
import java.net.URL
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.OAuthRedirectActivity
import se.synenia.media.reader.usermanager.UserManager
import stubs.server.RunningServer

/** OAuth login: the authorize URL from the configuration's template, and the redirect's state checked. */
@RunWith(RobolectricTestRunner::class)
class OAuthLoginTest : LoginTestSupport() {

    @Test
    fun oauthOpensTheTemplateUrlAndOnlyTheRightStateLogsIn() {
        val (activity, authority) = start()
        authority.login(callback)
        // login starts an activity whose data is the authorize URL. The shadow returns it as the
        // next started activity.
        val opened = shadowOf(activity).nextStartedActivity.data!!
        val state = opened.getQueryParameter("state")!!
        // The state must be exactly 32 ASCII letters or digits.
        assertTrue(state.matches(Regex("[A-Za-z0-9]{32}")))
        // Everything from device_id onward is cut off, so the comparison does not depend on the
        // device. The expected string requires device_id to follow all the other parameters.
        assertEquals(
            "${server.baseUrl}oauth/authorize?response_type=code&client_id=synenia-reader" +
                "&redirect_uri=se.synenia.media.reader%3A%2F%2Foauth%2Fredirect%2Flogin&scope=openid+profile&state=$state",
            opened.toString().substringBefore("&device_id=")
        )

        // The browser's part: bertil signs in on the authorize page, which redirects with a code.
        val signIn = URL("${server.baseUrl}oauth/authorize").openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        signIn.instanceFollowRedirects = false
        signIn.doOutput = true
        // Posts the authorize query with the credentials appended, as the form body.
        signIn.outputStream.use { it.write((opened.encodedQuery + "&username=bertil&password=bertil-password").toByteArray()) }
        assertEquals(302, signIn.responseCode)
        val redirect = signIn.getHeaderField("Location")

        // The redirect opens its activity over the start page, which is current again once it closes.
        fun deliver(uri: String) {
            // Pauses the start page, then creates and destroys the redirect activity, then resumes
            // the start page. This leaves the start page resumed, where the snackbar is looked
            // for.
            page.pause()
            Robolectric.buildActivity(OAuthRedirectActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create().destroy()
            page.resume()
        }
        // Only the state parameter differs from the real redirect, so the state check alone must
        // refuse it.
        deliver(redirect.replace("state=$state", "state=forged"))
        val message = activity.getString(R.string.login_failed_general)
        waitFor { activity.findViewById<TextView>(R.id.snackbar_text)?.text?.toString() == message }
        assertFalse(UserManager.isLoggedIn)
        assertEquals(emptyList<String>(), outcomes)

        deliver(redirect)
        waitFor { UserManager.user.firstname == "Bertil" }
        assertEquals(listOf("success"), outcomes)
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() { server = startServer("oauth2") }

        @AfterClass
        @JvmStatic
        fun stopServer() = stopServer(server)
    }
}
