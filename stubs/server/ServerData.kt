/*
 * A local stand-in for the app's content server (not part of the app): the data it serves, read
 * from stubs/server/data, and the state that requests change (tokens, favorites, vouchers, push).
 */
package stubs.server

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import java.io.File
import java.nio.ByteBuffer
import java.time.LocalDate

class TitleData(
    val id: Int,
    val name: String,
    val type: String = "standard",
    val slug: String? = null,
    val locale: String? = null,
    val description: String? = null,
    val sortorder: Int = 0,
    val defaultTemplateId: String? = null,
    val userSearchable: Boolean = false,
    val preselectedInArchive: Boolean = true,
    val preselectedInAutomaticDownloads: Boolean = false,
    val visibleInArchive: Boolean = true,
    val isUserPreferredOption: Boolean = false,
    val visibleInAutomaticDownloads: Boolean = true,
    val enabledInTitlePages: Boolean = true,
    val relativePath: String? = null,
    val thumbnail: String? = null,
    val logo: String? = null,
    val darkLogo: String? = null,
    val sharing: Map<String, Boolean>? = null,
    val templates: List<TemplateData> = emptyList()
)

class TemplateData(val name: String, val checksum: String)
class TitleTransfer(val previousTitleId: Int, val currentTitleId: Int)
class PartData(val partId: Int, val cover: String)
class AudioData(val duration: Int, val filesize: Int)

class ArticleData(
    val id: Long,
    val headline: String,
    val excerpt: String = "",
    val pageNo: Int? = null,
    val sectionName: String? = null,
    val image: String? = null,
    val audio: AudioData? = null
)

/** An issue; cover is a media file name (a prenly_with_checksum image) or a URL (an image_external). */
class IssueData(
    val uid: String,
    val titleId: Int,
    val name: String,
    val publicationDate: String,
    val cover: String,
    val free: Boolean = false,
    val parts: List<PartData> = emptyList(),
    val insertIssueIds: List<String> = emptyList(),
    val label: String? = null,
    val description: String? = null,
    val articles: List<ArticleData> = emptyList(),
    /** Pages of the replica; each page's art is drawn by the server. */
    val pageCount: Int = 0
) {
    val date: LocalDate get() = LocalDate.parse(publicationDate)
}

class ComponentData(
    val type: String,
    val issueIds: List<String> = emptyList(),
    val issueId: String? = null,
    val articleIds: List<Long> = emptyList(),
    val podcastIds: List<Int> = emptyList(),
    val limit: Int = 5
)

class EpisodeData(
    val slug: String,
    val title: String,
    val description: String? = null,
    val descriptionHtml: String? = null,
    val duration: Int,
    val date: String,
    val bitrate: Int = 128,
    val premium: Boolean = false
)

class PodcastData(
    val id: Int,
    val slug: String,
    val title: String,
    val description: String? = null,
    val image: String? = null,
    val episodes: List<EpisodeData> = emptyList()
)

class TopicData(val id: Int, val name: String, val subscribed: Boolean = false)
/** A user's push registration: topics, the titles a silent push downloads, the device's Firebase token. */
class PushData(
    val enabled: Boolean = false,
    val topics: List<TopicData> = emptyList(),
    val silentPushTitleIds: List<Int> = emptyList(),
    val token: String? = null
)

class ContentData(
    val titles: List<TitleData>,
    val titleTransfers: List<TitleTransfer> = emptyList(),
    val issues: List<IssueData>,
    val startPageComponents: Map<Int, ComponentData> = emptyMap(),
    val podcasts: List<PodcastData> = emptyList(),
    /** Ads by type, already in the answer's shape. */
    val ads: Map<String, JsonNode> = emptyMap(),
    /** Interstitial ads by title id, already in the answer's shape. */
    val interstitialAds: Map<Int, JsonNode> = emptyMap(),
    /** Custom strings by locale, already in the answer's shape. */
    val strings: Map<String, JsonNode> = emptyMap(),
    val push: PushData = PushData()
)

class UserData(
    val username: String,
    val password: String,
    val firstname: String? = null,
    val surname: String? = null,
    val userId: String? = null,
    val customerNumber: String? = null,
    val email: String? = null,
    val telephone: String? = null,
    val marketingCloudSubscriberKey: String? = null,
    val globalEventData: Map<String, String> = emptyMap(),
    val favorites: List<Int> = emptyList(),
    /** Signed-in devices allowed at once; null means no limit. */
    val maxTokens: Int? = null
)

class VoucherData(val code: String, val accessEndsAt: String, val redeemedBy: String? = null)

class AccountsData(
    val users: List<UserData>,
    val vouchers: List<VoucherData> = emptyList(),
    /** OAuth authorization codes, each good for one login of the named user. */
    val authorizationCodes: Map<String, String> = emptyMap()
)

class Session(val token: String, val username: String, val expiresAtMillis: Long)

/** The data of one running server; every start reads the files afresh, so servers share no state. */
class ServerData(val root: File, auth: String? = null, consentNotice: String? = null) {
    private val mapper = jacksonObjectMapper()
        .setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    val content: ContentData = mapper.readValue(File(root, "data/content.json"))
    val accounts: AccountsData = mapper.readValue(File(root, "data/accounts.json"))
    /** The configuration; an auth variant (data/auth_<name>.json) replaces its login module. */
    val appConfiguration: String = File(root, "data/app_configuration.json").readText().let { text ->
        if (auth == null) text
        else (mapper.readTree(text) as ObjectNode).set<JsonNode>("auth", mapper.readTree(File(root, "data/auth_$auth.json"))).toString()
    }

    /** The consent configuration; a notice variant (data/consent/notice_<name>.json) replaces its notice. */
    val consentConfiguration: String = File(root, "data/consent/didomi_config.json").readText().let { text ->
        if (consentNotice == null) text
        else (mapper.readTree(text) as ObjectNode).set<JsonNode>("notice", mapper.readTree(File(root, "data/consent/notice_$consentNotice.json"))).toString()
    }

    /** The API keys of the consent configurations served: those of the app configuration's cmp. */
    val consentApiKeys: Set<String> = mapper.readTree(appConfiguration).path("cmp").path("config").path("api_key")
        .takeIf { it.isTextual }?.let { setOf(it.asText()) }.orEmpty()

    val titles = content.titles.sortedBy { it.sortorder }
    val issuesById = content.issues.associateBy { it.uid }

    /** The stand-in's "today": every relative date (carousel, historical) counts from it. */
    val newestIssueDate: LocalDate = content.issues.maxOf { it.date }

    fun title(id: Int) = titles.firstOrNull { it.id == id }
    fun podcast(slug: String) = content.podcasts.firstOrNull { it.slug == slug }
    fun user(username: String) = accounts.users.firstOrNull { it.username == username }

    /** Newest first; issues of one day in title order. */
    fun sorted(issues: Collection<IssueData>) =
        issues.sortedWith(compareByDescending<IssueData> { it.date }.thenBy { it.titleId })

    // State changed by requests.
    val sessions = LinkedHashMap<String, Session>()
    val favorites = accounts.users.associate { it.username to LinkedHashSet(it.favorites) }
    val redeemedBy = accounts.vouchers.filter { it.redeemedBy != null }.associateTo(HashMap()) { it.code to it.redeemedBy!! }
    val usedAuthorizationCodes = HashSet<String>()
    /** Codes the authorize page gave: the user and the redirect URI the token request must repeat. */
    val issuedAuthorizationCodes = HashMap<String, Pair<String, String>>()
    val pushSettings = HashMap<String, PushData>()
    /** Bundle tokens handed out, each the issue it opens. */
    val bundleTokens = HashMap<String, String>()
    /** Support codes by device (the device info's user_id). */
    val supportCodes = HashMap<String, String>()
    /** The analytics tracking requests received at /matomo.php, each its query parameters. */
    val trackingRequests = mutableListOf<Map<String, String>>()
    val redeemAttempts = HashMap<String, ArrayDeque<Long>>()
    /** The consent SDK's synced users by organization user id, each its last token; seeded from data/consent/sync_users.json, dated at start. */
    val consentUsers: MutableMap<String, ObjectNode> = mapper.readTree(File(root, "data/consent/sync_users.json")).fields().asSequence()
        .associateTo(HashMap()) { (id, token) ->
            val now = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString()
            id to (token as ObjectNode).put("created", now).put("updated", now)
        }

    /** The consent SDK's API events received at consent/api/events. */
    val consentEvents = mutableListOf<JsonNode>()

    private val imageSizes = HashMap<String, Pair<Int, Int>>()

    /** A media file by name, with or without its .png ending; null when there is none. */
    fun mediaFile(name: String): File? {
        if (name.contains("/") || name.contains("..")) return null
        return listOf(name, "$name.png").map { File(root, "media/$it") }.firstOrNull { it.isFile }
    }

    /** Width and height of a media file's PNG, read from its header once; 0 x 0 when there is no such file. */
    fun imageSize(name: String): Pair<Int, Int> = imageSizes.getOrPut(name) {
        val header = mediaFile(name)?.inputStream()?.use { it.readNBytes(24) }
        if (header == null || header.size < 24) 0 to 0
        else ByteBuffer.wrap(header, 16, 8).let { it.int to it.int }
    }
}
