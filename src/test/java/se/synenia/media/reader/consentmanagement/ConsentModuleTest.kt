package se.synenia.media.reader.consentmanagement

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.preference.PreferenceManager
import android.webkit.CookieManager
import com.iabtcf.decoder.TCString
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.synenia.media.reader.activity.clearAppSingletons
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer

/** The system property that points the consent SDK at its remote files. */
const val SDK_BASE_URL = "consent.sdk.baseUrl"

/** Starts the local server and points the app's API and the consent SDK's base URLs at it. */
fun startConsentServer(): RunningServer = LocalServer.start(port = 0).also { server ->
    System.setProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY, server.apiUrl)
    System.setProperty(SDK_BASE_URL, server.baseUrl + "consent/sdk/")
    System.setProperty("consent.api.baseUrl", server.baseUrl + "consent/api/")
}

fun stopConsentServer(server: RunningServer) {
    server.stop()
    listOf(PrenlyApiConfiguration.BASE_URL_PROPERTY, SDK_BASE_URL, "consent.api.baseUrl").forEach(System::clearProperty)
}

/** Waits until the app's start has started the consent module from the configuration's cmp and the SDK is ready. */
fun awaitConsentReady(): Didomi {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    val didomi = Didomi.getInstance()
    var waited = 0
    while (!(ConsentManagementModuleHolder.isCmpEnabled() && didomi.isReady) && !didomi.isError && waited++ < 300) {
        Thread.sleep(50)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }
    assertTrue("the consent SDK is ready", didomi.isReady)
    return didomi
}

/** The consent module as the app's start builds it from the configuration's cmp, against the local server. */
@RunWith(RobolectricTestRunner::class)
class ConsentModuleTest {

    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun agreeToAllStoresTheConsentAndSyncsTheCookie() {
        val didomi = awaitConsentReady()
        assertEquals("didomi", ConsentManagementModuleHolder.getConsentReport().moduleType)
        assertTrue(didomi.shouldUserStatusBeCollected())
        // Google's purpose 2 is asked on legitimate interest only: enabled until the user objects.
        assertTrue(didomi.currentUserStatus.purposes.getValue("select_basic_ads").enabled)
        var consentChanged = 0
        didomi.addEventListener(object : EventListener() {
            override fun consentChanged(event: ConsentChangedEvent) { consentChanged++ }
        })

        assertTrue(didomi.setUserAgreeToAll())
        // The SDK tells of the change from the background job that ends the save.
        var waited = 0
        while (consentChanged == 0 && waited++ < 100) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }

        assertEquals(1, consentChanged)
        val status = didomi.currentUserStatus
        assertTrue(status.purposes.keys.containsAll(listOf("functional", "analytical", "marketing", "cookies")))
        assertTrue(status.purposes.values.all { it.enabled } && status.vendors.getValue("755").enabled)
        val tc = TCString.decode(status.consentString)
        assertEquals(80, tc.vendorListVersion)
        assertTrue(tc.vendorConsent.contains(755) && tc.purposesConsent.contains(1))
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        assertEquals(status.consentString, prefs.getString("IABTCF_TCString", null))
        assertEquals(1, prefs.getInt("IABTCF_gdprApplies", -1))
        assertTrue(prefs.getString("IABTCF_PurposeConsents", "")!!.startsWith("1"))
        val report = ConsentManagementModuleHolder.getConsentReport()
        assertEquals(status.consentString, report.tcString)

        var cookie: String? = null
        waited = 0
        while (cookie?.contains(status.consentString) != true && waited++ < 100) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            // The consent cookie is a secure one, so it is sent to the host over https.
            cookie = CookieManager.getInstance().getCookie(server.baseUrl.replace("http:", "https:"))
        }
        assertTrue("cookie: $cookie", cookie!!.contains("euconsent-v2=${status.consentString}"))
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = startConsentServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = stopConsentServer(server)
    }
}
