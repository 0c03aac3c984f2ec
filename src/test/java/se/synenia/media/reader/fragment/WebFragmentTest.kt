/*
 * Hosts the configured CUSTOM web tab in a bare activity and talks to it as a page would. Requests
 * go in through the AndroidInterface bridge's postMessage. Answers and events come back through
 * postWebMessage, which the shadow records in a list. post sends one request and polls that list
 * for the message carrying the same requestId. event scans only the messages after a given count
 * for one of a type. The API base URL property points the app at the local server for the whole
 * class, and tearDown clears the token and singletons between tests.
 */
package se.synenia.media.reader.fragment

import android.net.Uri
import android.webkit.WebMessage
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.media.reader.dialog.SubscriptionModalDialog
import se.synenia.media.reader.screens.startpage.model.TabPage
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.RepositoryContextTokenStorageProvider
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.media.reader.web.WebViewUserAgentSuffixProvider
import se.synenia.prenly.domain.model.startpage.TabPage.TabPageType
import se.synenia.prenly.domain.webcontent.WebContentRepository
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import se.synenia.repository.configuration.ConfigurationRepository
import stubs.server.LocalServer
import stubs.server.RunningServer

/** The configured web tab and its JavaScript bridge, hosted the way the start page hosts a CUSTOM tab. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebFragmentTest.PostedMessagesShadow::class])
class WebFragmentTest {
    /** The messages the app posts to the page; the framework's WebView has no engine here. */
    @Implements(WebView::class)
    class PostedMessagesShadow : ShadowWebView() {
        /**
         * Messages in the order they were posted. It only grows during one WebView's life, which
         * is why callers remember its size and event skips that many entries.
         */
        val posted = mutableListOf<String>()

        @Implementation
        fun postWebMessage(message: WebMessage, targetOrigin: Uri) {
            // Keeps only the message data. The target origin is dropped.
            posted += message.data
        }
    }

    @After
    fun tearDown() {
        // Clears the stored user token as well as the singletons, so a login from one test does
        // not carry into the next.
        RepositoryContextTokenStorageProvider.clearUserToken()
        clearAppSingletons()
    }

    private fun startWebTab(): Pair<WebFragment, WebView> {
        val configuration = GlobalContext.get().get<ConfigurationRepository>()
        // Forces a fresh fetch so that appConfig holds the server's tabs. first throws if no tab
        // is CUSTOM.
        runBlocking { configuration.fetchAppConfig(true) }
        val webTab = configuration.appConfig.value!!.tabs.first { it.type == TabPageType.CUSTOM }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WebFragment.newInstance(null, TabPage.of(webTab).customTabProperties!!)
        // commitNow attaches the fragment synchronously. The looper idle then runs the view work
        // it posted, before viewBinding is read.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment to fragment.viewBinding!!.webView
    }

    @Test
    fun webTabLoadsTheConfiguredUrlWithTheAppsUserAgentAndHeaders() {
        val (_, webView) = startWebTab()
        // Checks that the tab's URL resolves against the local server, and that the configured
        // header and the app's user-agent suffix both reach the WebView.
        assertEquals(server.baseUrl + "web/index.html", shadowOf(webView).lastLoadedUrl)
        assertEquals("local", shadowOf(webView).lastAdditionalHttpHeaders["X-Reader"])
        val suffix = GlobalContext.get().get<WebViewUserAgentSuffixProvider>().userAgentSuffix()
        assertNotNull(suffix)
        assertTrue(webView.settings.userAgentString.endsWith(suffix!!))
    }

    @Test
    fun eachBridgeMessageGetsItsAnswerAndOtherOriginsAreRefused() {
        // Logs in first, so the JWT requests have a token to answer with and logout has a session
        // to end.
        assertTrue(RepositoryFactory.obtainRepo().authenticate("anna", "anna-password", false).indicatesSuccess())
        UserManager.handleLoginSuccess()
        val (fragment, webView) = startWebTab()
        val audio = """{"id": "a1", "audio_url": "${server.baseUrl}media/audio/a1.wav", "title": "A1"}"""
        // Each entry pairs a type and its request data with an expectation. An error code is
        // expected for not_supported. An empty string skips the checks. "ok" only requires that
        // there is no error. Anything else is text the data must contain. Requests run in list
        // order with ids r0, r1 and so on, so logout runs last and its answer shows the logged-out
        // state.
        val answers = listOf(
            "prenly_get_user_jwt" to "" to "jwt",
            "prenly_login" to "" to "jwt",
            "prenly_get_audio_status" to """{"id": "a1"}""" to """{"id":"n/a","status":"paused","queued":false}""",
            "prenly_play_pause_audio" to audio to "ok",
            "prenly_queue_dequeue_audio" to audio to "ok",
            "prenly_get_push_topics" to "" to "topics",
            "prenly_subscribe_push_topics" to """{"ids": [1]}""" to "null",
            "prenly_unsubscribe_push_topics" to """{"ids": [1]}""" to "null",
            "prenly_set_component_data" to """{"component_id": "c1", "items": [{"id": "i1", "header": "H"}]}""" to "null",
            "prenly_get_user_consent" to "" to "ok",
            "prenly_show_user_consent_dialog" to "" to "null",
            "prenly_show_no_access_alert" to "" to "null",
            "prenly_unknown" to "" to "not_supported",
            "prenly_logout" to "" to "",
        ).mapIndexed { index, (request, expected) ->
            val answer = post(webView, request.first, "r$index", request.second)
            assertNotNull("no answer to ${request.first}", answer)
            assertEquals(request.first, answer!!["type"]!!.jsonPrimitive.content)
            when (expected) {
                "feature_disabled", "not_supported" -> assertEquals(expected, answer["error"]!!.jsonObject["code"]!!.jsonPrimitive.content)
                "" -> Unit
                else -> {
                    assertEquals("${request.first}: $answer", null, answer["error"])
                    assertTrue("${request.first}: $answer", expected == "ok" || answer["data"].toString().contains(expected))
                }
            }
            answer
        }
        // A JWT has three dot-separated parts, so exactly two dots.
        assertTrue(answers[0]["data"]!!.jsonObject["jwt"]!!.jsonPrimitive.content.count { it == '.' } == 2)
        val componentData = runBlocking { GlobalContext.get().get<WebContentRepository>().componentDataFlow("c1").first() }
        assertEquals("H", componentData!!.items.single().header)
        assertNotNull(fragment.parentFragmentManager.findFragmentByTag(SubscriptionModalDialog.TAG))
        assertTrue(!UserManager.isLoggedIn)
        // Logged out, the server refuses the token's JWT: the logout answer carries none.
        assertTrue(answers.last().toString(), answers.last()["data"].let { it == null || it is JsonNull } && answers.last()["error"] == null)

        // After a page from another origin is loaded, the same request must get no answer within
        // 20 polls, that is about 500 ms of sleeping plus idling.
        webView.loadUrl("http://other.example/web/index.html")
        assertEquals(null, post(webView, "prenly_get_user_jwt", "other", "", attempts = 20))
    }

    @Test
    fun pageOpenedLoggedOutGetsTheLoginEvent() {
        val (_, webView) = startWebTab()
        // The start's logged-out state reaches the page first, with no token.
        assertTrue(event(webView, 0, "prenly_on_user_logout")["data"].let { it == null || it is JsonNull })
        // Counts the messages already posted, so the login event is looked for only among the
        // later ones.
        val seen = Shadow.extract<PostedMessagesShadow>(webView).posted.size
        assertTrue(RepositoryFactory.obtainRepo().authenticate("anna", "anna-password", false).indicatesSuccess())
        UserManager.handleLoginSuccess()
        val login = event(webView, seen, "prenly_on_user_login")
        assertEquals(2, login["data"]!!.jsonObject["jwt"]!!.jsonPrimitive.content.count { it == '.' })
    }

    @Test
    fun pageAudioIdPlaysPausesAndPlaysAgain() {
        val (_, webView) = startWebTab()
        val audio = """{"id": "web-1", "audio_url": "${server.baseUrl}media/audio/web-1.wav", "title": "Web one"}"""
        // Three requests for the same id toggle play, pause and play. Each one waits for a status
        // event with that exact JSON, among the messages posted after its own request.
        listOf("playing", "paused", "playing").forEachIndexed { index, expected ->
            val seen = Shadow.extract<PostedMessagesShadow>(webView).posted.size
            assertEquals(null, post(webView, "prenly_play_pause_audio", "p$index", audio)!!["error"])
            event(webView, seen, "prenly_on_audio_status_change") { it.toString() == """{"id":"web-1","status":"$expected","queued":false}""" }
        }
        val status = post(webView, "prenly_get_audio_status", "s", """{"id": "web-1"}""")!!["data"]!!.jsonObject
        assertEquals("web-1" to "playing", status["id"]!!.jsonPrimitive.content to status["status"]!!.jsonPrimitive.content)
    }

    /** The first event of [type] whose data [matches] that the app posted to the page after its first [after] messages. */
    private fun event(webView: WebView, after: Int, type: String, matches: (JsonElement?) -> Boolean = { true }): JsonObject {
        val posted = Shadow.extract<PostedMessagesShadow>(webView).posted
        // Up to 200 rounds of idling plus a 25 ms sleep, about five seconds. Each round reparses
        // every message after the first after ones. If none matches, it throws an AssertionError
        // that lists all posted messages.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            posted.drop(after).map { Json.parseToJsonElement(it).jsonObject }
                .firstOrNull { it["type"]?.jsonPrimitive?.content == type && matches(it["data"]) }?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no $type in $posted")
    }

    private fun post(webView: WebView, type: String, requestId: String, data: String, attempts: Int = 200): JsonObject? {
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidInterface")
        // Empty data is sent as JSON null, so the payload is always valid JSON.
        val payload = data.ifEmpty { "null" }
        // The shadow hands the bridge back as a plain object, so postMessage is found and called
        // by reflection.
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, """{"type": "$type", "requestId": "$requestId", "data": $payload}""")
        val posted = Shadow.extract<PostedMessagesShadow>(webView).posted
        repeat(attempts) {
            ShadowLooper.idleMainLooper()
            // Searches all posted messages, not only the new ones, so every request in a test
            // needs its own requestId to be matched to its own answer.
            posted.map { Json.parseToJsonElement(it).jsonObject }
                .firstOrNull { it["requestId"]?.jsonPrimitive?.content == requestId }?.let { return it }
            Thread.sleep(25)
        }
        // Null means there was no answer within the given attempts, which the origin check
        // expects.
        return null
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Sets the API base URL property to this server for every test in the class. It is
            // cleared once they all finish.
            server = LocalServer.start(port = 0)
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
