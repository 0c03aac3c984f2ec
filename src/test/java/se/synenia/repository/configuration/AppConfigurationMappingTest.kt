/*
 * Checks that the app configuration keeps its values through the path it takes at start. The
 * server JSON is parsed into a transfer object, converted to the storage model and encoded with
 * the storage Json. It is then written and read back through AppStorage, decoded, and mapped to
 * the domain AppConfig. One test checks the values that arrive. Two more replace kinds with
 * unknown ones, one in the server JSON and one in the stored JSON, and check the fallbacks each
 * layer takes.
 */
package se.synenia.repository.configuration

import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import se.synenia.media.reader.activity.clearAppSingletons
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.DidomiCmp
import se.synenia.prenly.domain.model.AppConfig
import se.synenia.prenly.domain.model.NoAuthModule
import se.synenia.prenly.domain.model.UserPass
import se.synenia.prenly.domain.model.startpage.TabPage
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetApp
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetIssue
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetLink
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetLogin
import se.synenia.prenly.domain.model.startpage.banner.BannerParams
import se.synenia.prenly.domain.model.startpage.StartPagePartBanner
import se.synenia.prenly.domain.reporting.model.KantarSifoStatisticsModule
import se.synenia.prenly.domain.reporting.model.PrenlyticsStatisticsModule
import se.synenia.prenlyapi.api.model.appconfig.AppConfigurationTO
import se.synenia.storage.model.appconfig.AppConfigurationStorage
import unnamed.AppConfigMapper
import unnamed.AppStorage
import unnamed.MapperProvider
import unnamed.appConfigStorageJson
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppConfigurationMappingTest {
    /**
     * Read relative to the working directory from the stub server's own data, so the test parses
     * what that server serves.
     */
    private val serverJson = File("stubs/server/data/app_configuration.json").readText()
    private val storageJson = appConfigStorageJson(Json.Default)
    private val appStorage = AppStorage(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = clearAppSingletons()

    /** Server JSON -> TO -> storage -> stored and read back -> AppConfig, as the app does at start. */
    private fun throughStorage(json: String): Pair<AppConfigurationStorage, AppConfig> {
        // Asserting that the decoded storage equals what was encoded catches any field lost in
        // encoding or decoding before mapping.
        val storage = MapperProvider.get().readValue(json, AppConfigurationTO::class.java).toStorage()
        appStorage.storeAppConfig(storageJson.encodeToString(AppConfigurationStorage.serializer(), storage))
        val stored = storageJson.decodeFromString(AppConfigurationStorage.serializer(), appStorage.readStoredAppConfig()!!)
        assertEquals(storage, stored)
        return stored to AppConfigMapper.toAppConfig(stored)
    }

    @Test
    fun serverConfigurationKeepsItsValuesThroughStorage() {
        val config = throughStorage(serverJson).second

        assertEquals("Synenia Daily", config.appName)
        assertEquals(UserPass(true, true, false), config.auth)
        val cmp = config.cmp as DidomiCmp
        assertEquals("local-key", cmp.config.apiKey)
        // Each consent feature maps to the purposes it needs, here analytics and marketing.
        assertEquals(mapOf(Cmp.Feature.PRENLYTICS to listOf(Cmp.Purpose.ANALYTICAL), Cmp.Feature.ADS to listOf(Cmp.Purpose.MARKETING)), cmp.featureByPurpose)
        assertEquals(mapOf(Cmp.Feature.PRENLYTICS to listOf("c:prenlytics")), cmp.config.vendorIdsByFeature)
        assertEquals(listOf("Start", "Archive", "Web", "Settings"), config.tabs.map { it.name })
        // Index 2 is the custom Web tab, which carries its own extra HTTP headers.
        assertEquals(TabPage.TabPageType.CUSTOM, config.tabs[2].type)
        assertEquals(mapOf("X-Reader" to "local"), config.tabs[2].customTabProperties!!.extraHttpHeaders)
        assertEquals(TabPage.Icon.Predefined.NEWSPAPER, config.tabs[0].icon)
        val modules = config.statistics.modules
        // Statistics modules keep the server's order: the Prenlytics module first, then Kantar
        // Sifo.
        assertTrue(modules[0] is PrenlyticsStatisticsModule && modules[1] is KantarSifoStatisticsModule)
        assertEquals(1800L, (modules[0] as PrenlyticsStatisticsModule).config!!.visitIdTimeoutSecs)
        assertEquals("#B00020", config.tabBarSelectedTextColor.lightColor)
        assertEquals("#FF8A80", config.tabBarSelectedTextColor.darkColor)

        val parts = config.startPageData!!.layout!!.parts
        // The layout keeps all 14 parts in server order, including the four banners.
        assertEquals(
            listOf(
                "StartPagePartLatestIssueHeader", "StartPagePartCarousel", "StartPagePartHistorical", "StartPagePartSingleIssue",
                "StartPagePartSelectedIssues", "StartPagePartArticles", "StartPagePartBanner", "StartPagePartBanner",
                "StartPagePartBanner", "StartPagePartBanner", "StartPagePartText", "StartPagePartTitleGroup",
                "StartPagePartPodcast", "StartPagePartWebContent"
            ),
            parts.map { it.javaClass.simpleName }
        )
        // The four banners' targets, in order: a link, an issue, an app and the login object.
        val targets = parts.filterIsInstance<StartPagePartBanner>().map { (it.params as BannerParams).target }
        assertEquals("http://127.0.0.1:8089/web/subscribe.html", (targets[0] as BannerTargetLink).data.url)
        assertEquals("1-2026-12-15", (targets[1] as BannerTargetIssue).data.issue)
        assertEquals("se.synenia.crossword", (targets[2] as BannerTargetApp).data.appId)
        assertEquals(BannerTargetLogin, targets[3])
    }

    @Test
    fun unknownServerValuesTakeTheirFallbacks() {
        // Each replace matches the file's exact spacing, with a space after the colon; a pattern
        // not found leaves the JSON unchanged.
        val json = serverJson
            .replace("\"type\": \"user_pass\"", "\"type\": \"smart_card\"")
            .replace("\"type\": \"archive\"", "\"type\": \"crossword\"")
            .replace("\"component\": \"text\"", "\"component\": \"quiz\"")
            .replace("\"type\": \"kantar_sifo\"", "\"type\": \"new_tracker\"")
        val config = throughStorage(json).second

        // An unknown auth type falls back to NoAuthModule with the same three flags. An unknown
        // tab type becomes UNKNOWN.
        assertEquals(NoAuthModule(true, true, false), config.auth)
        assertEquals(TabPage.TabPageType.UNKNOWN, config.tabs[1].type)
        // The unknown component is dropped, leaving 13 of 14 parts; the unknown statistics module
        // is dropped, leaving 1 of 2.
        assertEquals(13, config.startPageData!!.layout!!.parts.size)
        assertEquals(1, config.statistics.modules.size)
    }

    @Test
    fun unknownStoredKindsAreReadAsTheirEmptyKinds() {
        val stored = throughStorage(serverJson).first
        // The stored encoding has no space after the colon, so its patterns differ from the server
        // JSON's.
        val json = storageJson.encodeToString(AppConfigurationStorage.serializer(), stored)
            .replace("\"type\":\"userpass\"", "\"type\":\"smart_card\"")
            .replace("\"type\":\"didomi\"", "\"type\":\"other_cmp\"")
        val read = storageJson.decodeFromString(AppConfigurationStorage.serializer(), json)
        val config = AppConfigMapper.toAppConfig(read)

        // Unknown stored kinds are read as the empty kinds: NoAuthModule for auth and NoCmp for
        // consent.
        assertEquals(NoAuthModule(true, true, false), config.auth)
        assertTrue(config.cmp is se.synenia.prenly.domain.consentmanagement.NoCmp)
    }
}
