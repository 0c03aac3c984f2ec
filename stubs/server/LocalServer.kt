/*
 * A local stand-in for the app's content server (not part of the app): it answers the calls of
 * PrenlyRestApi and ContextTokenAwarePrenlyRestApi under /api/, serves the media under /media/,
 * the web pages under /web/, all computed from the files in stubs/server, and records the
 * analytics tracking requests sent to /matomo.php (listed as JSON at /matomo/requests).
 */
package stubs.server

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeParseException
import java.util.UUID

/** Starts the local content server: `main(port = 8089, root = stubs/server)` or `start(port)` from a test. */
object LocalServer {
    const val DEFAULT_PORT = 8089

    @JvmStatic
    fun main(args: Array<String>) {
        val port = args.getOrNull(0)?.toInt() ?: DEFAULT_PORT
        val server = start(port, args.getOrNull(1)?.let(::File) ?: defaultRoot())
        println("Local content server at ${server.baseUrl} (API ${server.apiUrl}); stop it with Ctrl-C")
    }

    /**
     * Port 0 takes a free port; the answer's baseUrl names it. auth names a login module variant
     * (data/auth_<auth>.json, e.g. oauth2) served in the configuration; the system property
     * localserver.auth sets it too. consentNotice names a consent notice variant
     * (data/consent/notice_<consentNotice>.json, e.g. web) served in the consent configuration; the
     * system property localserver.consentNotice sets it too.
     */
    @JvmStatic
    @JvmOverloads
    fun start(
        port: Int = DEFAULT_PORT,
        root: File = defaultRoot(),
        auth: String? = System.getProperty("localserver.auth"),
        consentNotice: String? = System.getProperty("localserver.consentNotice")
    ): RunningServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val base = "http://127.0.0.1:${server.address.port}/"
        val routes = Routes(ServerData(root, auth, consentNotice), base)
        server.createContext("/") { exchange -> routes.handle(Call(exchange)) }
        server.start()
        return RunningServer(server, base)
    }

    /** stubs/server: the system property localserver.root, else looked for from the working directory up. */
    @JvmStatic
    fun defaultRoot(): File {
        System.getProperty("localserver.root")?.let { return File(it) }
        var dir: File? = File(System.getProperty("user.dir")).absoluteFile
        while (dir != null) {
            val candidate = File(dir, "stubs/server")
            if (File(candidate, "data/app_configuration.json").isFile) return candidate
            dir = dir.parentFile
        }
        error("stubs/server not found from ${System.getProperty("user.dir")}; set -Dlocalserver.root")
    }
}

class RunningServer(private val server: HttpServer, val baseUrl: String) : AutoCloseable {
    val port: Int get() = server.address.port
    val apiUrl: String get() = baseUrl + "api/"

    fun stop() = server.stop(0)
    override fun close() = stop()
}

private class Route(val method: String, val pattern: List<String>, val handler: (Call) -> Unit) {
    fun matches(call: Call): Boolean {
        if (call.segments.size != pattern.size) return false
        val params = HashMap<String, String>()
        for ((part, segment) in pattern.zip(call.segments)) {
            if (part.startsWith("{")) params[part.trim('{', '}')] = segment else if (part != segment) return false
        }
        call.pathParams.putAll(params)
        return true
    }
}

private const val DATA_BASE = "http://127.0.0.1:8089/"
private const val TOKEN_SECONDS = 86_400L
private const val REDEEM_ATTEMPTS = 5
private const val REDEEM_WINDOW_MILLIS = 60_000L
private val JWT_METHODS = setOf("login", "logout", "getUserJwt")

private class Routes(val data: ServerData, val base: String) {
    private val routes = mutableListOf<Route>()
    private val contextTokens = HashSet<String>()
    private val jsonRpc = JsonRpc(data, base)

    private fun route(method: String, path: String, handler: (Call) -> Unit) {
        routes += Route(method, path.split("/").filter { it.isNotEmpty() }, handler)
    }

    fun handle(call: Call) = synchronized(data) {
        try {
            if (call.method == "GET" && call.query["method"] in JWT_METHODS) {
                return@synchronized call.sendJson(userJwt(requireUser(call)))
            }
            val matching = routes.filter { it.matches(call) }
            val route = matching.firstOrNull { it.method == call.method }
                ?: throw if (matching.isEmpty()) notFound("/" + call.segments.joinToString("/"))
                else ApiError(405, "method_not_allowed", "${call.method} is not allowed here")
            route.handler(call)
        } catch (error: ApiError) {
            call.sendError(error)
        } catch (error: Exception) {
            call.sendError(ApiError(500, "internal_server_error", error.toString()))
        }
    }

    init {
        route("GET", "api/app/configuration") { it.sendJsonText(data.appConfiguration.replace(DATA_BASE, base)) }
        route("GET", "api/app/strings") { call ->
            val locale = call.query["locale"] ?: throw invalidParameter("locale")
            val strings = data.content.strings
            call.sendJson(strings[locale] ?: strings[locale.substringBefore("_").substringBefore("-")] ?: emptyMap<String, Any>())
        }

        route("POST", "api/auth/password") { call ->
            val username = call.form["username"] ?: throw invalidParameter("username")
            val password = call.form["password"] ?: throw invalidParameter("password")
            val user = data.user(username)?.takeIf { it.password == password }
                ?: throw ApiError(401, "invalid_login_credentials", "Wrong user name or password")
            call.sendJson(signIn(user, call.form["ask_polite"] == "true"))
        }
        route("POST", "api/auth/authorization-code") { call ->
            val code = call.form["code"] ?: throw invalidParameter("code")
            val issued = data.issuedAuthorizationCodes[code]?.takeIf { it.second == call.form["redirect_uri"] }
            val user = (data.accounts.authorizationCodes[code] ?: issued?.first)?.takeIf { code !in data.usedAuthorizationCodes }?.let(data::user)
                ?: throw ApiError(401, "invalid_login_credentials", "The authorization code is unknown, already used or of another redirect URI")
            data.usedAuthorizationCodes += code
            call.sendJson(signIn(user, call.form["ask_polite"] == "true"))
        }
        route("POST", "api/auth/logout") { call ->
            call.bearerToken?.let { data.sessions.remove(it) }
            call.noContent()
        }
        // The sign-in service's OAuth pages: a login form whose sign-in redirects with a one-time
        // code and the caller's state, and a logout that redirects back.
        route("GET", "oauth/authorize") { call -> call.sendHtml(authorizePage(oauthParams(call.query), null)) }
        route("POST", "oauth/authorize") { call ->
            val params = oauthParams(call.form)
            val redirectUri = params.getValue("redirect_uri")
            if (call.form["cancel"] != null) return@route call.redirect(withQuery(redirectUri, "error" to "access_denied", "state" to params["state"]))
            val user = data.user(call.form["username"].orEmpty())?.takeIf { it.password == call.form["password"] }
                ?: return@route call.sendHtml(authorizePage(params, "Wrong user name or password"), 401)
            val code = "oc-" + UUID.randomUUID().toString().replace("-", "")
            data.issuedAuthorizationCodes[code] = user.username to redirectUri
            call.redirect(withQuery(redirectUri, "code" to code, "state" to params["state"]))
        }
        route("GET", "oauth/logout") { call ->
            val returnUri = call.query["post_logout_redirect_uri"] ?: call.query["error_uri"] ?: throw invalidParameter("post_logout_redirect_uri")
            call.redirect(withQuery(returnUri, "state" to call.query["state"]))
        }
        route("GET", "api/auth/token") { call -> requireUser(call); call.noContent() }

        route("GET", "api/me") { call ->
            val user = requireUser(call)
            call.sendJson(linkedMapOf(
                "is_logged_in" to true,
                "marketing_cloud_subscriber_key" to user.marketingCloudSubscriberKey,
                "basic_user_info" to linkedMapOf(
                    "customer_number" to user.customerNumber, "user_id" to user.userId, "firstname" to user.firstname,
                    "surname" to user.surname, "email" to user.email, "telephone" to user.telephone
                ),
                "global_event_data" to user.globalEventData,
                "favorites" to mapOf("title_ids" to data.favorites.getValue(user.username).toList()),
                "vouchers" to vouchersOf(user)
            ))
        }
        route("PUT", "api/me/favorites/{titleId}") { call ->
            val user = requireUser(call)
            val title = data.title(call.pathInt("titleId")) ?: throw notFound("Title ${call.path("titleId")}")
            data.favorites.getValue(user.username) += title.id
            call.noContent()
        }
        route("DELETE", "api/me/favorites/{titleId}") { call ->
            val user = requireUser(call)
            val title = data.title(call.pathInt("titleId")) ?: throw notFound("Title ${call.path("titleId")}")
            data.favorites.getValue(user.username) -= title.id
            call.noContent()
        }
        route("GET", "api/me/favorites/transfer") { call ->
            requireUser(call)
            val transfers = data.content.titleTransfers
            call.sendJson(mapOf(
                "previous_title_ids" to transfers.map { it.previousTitleId },
                "current_title_ids" to transfers.map { it.currentTitleId }
            ))
        }
        route("POST", "api/me/favorites/transfer") { call ->
            val user = requireUser(call)
            val favorites = data.favorites.getValue(user.username)
            val moved = favorites.map { id -> data.content.titleTransfers.firstOrNull { it.previousTitleId == id }?.currentTitleId ?: id }
            favorites.clear()
            favorites += moved
            call.sendJson(mapOf("title_ids" to favorites.toList()))
        }
        route("POST", "api/me/vouchers") { call -> redeemVoucher(call) }

        // The context-token API the configuration names: a token that names this device.
        route("POST", "api/context-token") { call ->
            val token = "ct-" + UUID.randomUUID().toString().replace("-", "")
            contextTokens += token
            call.sendJson(mapOf("token" to token, "expires_at" to java.time.Instant.now().plusSeconds(TOKEN_SECONDS).toString()))
        }
        route("GET", "api/device/push") { call -> call.sendJson(pushJson(pushOf(pushOwner(call)))) }
        route("PUT", "api/device/push") { call ->
            val owner = pushOwner(call)
            val body = try { json.readTree(call.bodyText) } catch (e: Exception) { null }
            if (body == null || !body.isObject) throw invalidParameter("body")
            val current = pushOf(owner)
            val sent = body.path("topics").associate { it.path("id").asInt() to it.path("subscribed") }
            val updated = PushData(
                enabled = body.path("enabled").takeIf { it.isBoolean }?.asBoolean() ?: current.enabled,
                topics = current.topics.map { topic ->
                    TopicData(topic.id, topic.name, sent[topic.id]?.takeIf { it.isBoolean }?.asBoolean() ?: topic.subscribed)
                },
                silentPushTitleIds = body.path("silent_push_title_ids").takeIf { it.isArray }
                    ?.map { it.asInt() }?.filter { data.title(it) != null } ?: current.silentPushTitleIds,
                token = body.path("token").takeIf { it.isTextual }?.asText() ?: current.token
            )
            data.pushSettings[owner] = updated
            call.sendJson(pushJson(updated))
        }

        route("GET", "api/titles") { call ->
            val preferred = call.int("user_preferred_title_id", default = 0)
                .let { id -> data.title(id)?.takeIf { it.isUserPreferredOption } }
            call.sendJson(mapOf("titles" to data.titles.map { titleJson(it, preferred) }))
        }
        route("GET", "api/titles/{titleId}/ads") { call ->
            val title = titleOf(call)
            call.sendJson(mapOf("ads" to (data.content.interstitialAds[title.id] ?: emptyList<Any>())))
        }
        route("GET", "api/titles/{titleId}/templates") { call ->
            val title = titleOf(call)
            val names = call.list("names")
            val templates = title.templates.filter { names.isEmpty() || it.name in names }
            call.sendJson(mapOf("templates" to templates.map { mapOf("name" to it.name, "checksum" to it.checksum) }))
        }
        // A template's file (data/templates/<name>.mustache), for a title that has a template of that name.
        route("GET", "api/titles/{titleId}/templates/{file}") { call ->
            val name = call.path("file").removeSuffix(".mustache")
            val file = File(data.root, "data/templates/$name.mustache").takeIf { it.isFile && titleOf(call).templates.any { t -> t.name == name } }
                ?: throw notFound("Template ${call.path("file")}")
            call.send(200, file.readBytes(), "text/plain; charset=utf-8")
        }
        route("GET", "api/titles/{titleId}/issues") { call ->
            val title = titleOf(call)
            val ids = call.list("issue_ids")
            val issues = if (ids.isEmpty()) data.sorted(issuesOf(title.id)) else ids.mapNotNull { id -> data.issuesById[id]?.takeIf { it.titleId == title.id } }
            call.sendJson(issueList(issues))
        }
        route("GET", "api/titles/{titleId}/issues/latest") { call ->
            val title = titleOf(call)
            call.sendJson(issueList(data.sorted(issuesOf(title.id)).take(call.int("limit", default = 1))))
        }
        route("GET", "api/titles/{titleId}/issues/historical") { call ->
            val title = titleOf(call)
            val periods = call.list("durations").map {
                try { Period.parse(it) } catch (e: DateTimeParseException) { throw invalidParameter("durations") }
            }
            val issues = periods.mapNotNull { period ->
                val day = data.newestIssueDate.minus(period)
                issuesOf(title.id).firstOrNull { it.date == day }
            }
            call.sendJson(issueList(issues))
        }

        route("GET", "api/issues") { call ->
            val matches = data.sorted(inDates(inTitles(call), call.date("from"), call.date("to")))
            call.sendJson(issueList(page(call, matches), matches.size))
        }
        // Calendar days back from the newest issue date (skipping start_day days), or with
        // count_issues_per_title each title's own latest publication days.
        route("GET", "api/issues/carousel") { call ->
            val days = call.int("number_of_days")
            val startDay = call.int("start_day", default = 0)
            val candidates = inTitles(call)
            val issues = if (call.query["count_issues_per_title"] == "true") {
                candidates.groupBy { it.titleId }.values.flatMap { ofTitle ->
                    val dates = ofTitle.map { it.date }.distinct().sortedDescending().drop(startDay).take(days).toSet()
                    ofTitle.filter { it.date in dates }
                }
            } else {
                val last = data.newestIssueDate.minusDays(startDay.toLong())
                inDates(candidates, last.minusDays(days.toLong() - 1), last)
            }
            call.sendJson(issueList(data.sorted(issues)))
        }
        route("GET", "api/issues/search") { call ->
            val q = call.query["q"] ?: throw invalidParameter("q")
            val matches = data.sorted(inDates(inTitles(call), call.date("from"), call.date("to")))
                .filter { it.name.contains(q.trim(), ignoreCase = true) }
            call.sendJson(mapOf("search_results" to page(call, matches).map(::searchEntry), "total_count" to matches.size))
        }
        route("GET", "api/issues/access") { call ->
            val id = call.query["issue_id"]?.takeIf { it.isNotEmpty() } ?: throw invalidParameter("issue_id")
            val issue = data.issuesById[id] ?: throw notFound("Issue $id")
            if (!issue.free) throw ApiError(403, "access_denied", "No access to issue ${issue.uid}")
            call.noContent()
        }
        route("GET", "api/issues/{issueId}/meta") { call ->
            val issue = issueOf(call)
            call.sendJson(linkedMapOf(
                "issue_description" to issue.description,
                "issue_label" to issue.label,
                "article_count" to issue.articles.size,
                "teasers" to issue.articles.take(3).map { mapOf("headline" to it.headline) }
            ))
        }
        route("GET", "api/issues/{issueId}/articles/{articleId}/audio") { call ->
            val issue = issueOf(call)
            val article = issue.articles.firstOrNull { it.id == call.pathInt("articleId").toLong() }
                ?: throw notFound("Article ${call.path("articleId")} of issue ${issue.uid}")
            if (!issue.free) throw ApiError(403, "access_denied", "No access to issue ${issue.uid}")
            if (article.audio == null) throw notFound("Audio of article ${article.id}")
            call.sendJson(mapOf("url" to "${base}media/audio/article-${issue.uid}-${article.id}.wav"))
        }

        route("POST", "api/jsonrpc") { call -> jsonRpc.handle(call) }
        route("GET", "api/bundles/{token}") { call -> call.send(200, jsonRpc.bundle(call.path("token")), "application/zip") }

        route("GET", "api/ads") { call ->
            val type = call.query["type"] ?: throw invalidParameter("type")
            call.sendJson(mapOf("ads" to (data.content.ads[type] ?: emptyList<Any>())))
        }

        route("GET", "api/startpage/components/{componentId}/articles") { call ->
            val component = componentOf(call, "articles")
            val issue = component.issueId?.let { data.issuesById[it] } ?: throw notFound("Issue of component ${call.path("componentId")}")
            val articles = if (component.articleIds.isEmpty()) issue.articles
            else component.articleIds.mapNotNull { id -> issue.articles.firstOrNull { it.id == id } }
            call.sendJson(linkedMapOf(
                "title_id" to issue.titleId, "issue_uid" to issue.uid, "issue_name" to issue.name,
                "publication_date" to issue.publicationDate,
                "articles" to articles.map { articleJson(issue, it) }
            ))
        }
        route("GET", "api/startpage/components/{componentId}/issues") { call ->
            val component = componentOf(call, "selected-issues")
            val issues = component.issueIds.mapNotNull { data.issuesById[it] }
            call.sendJson(mapOf("issues" to issues.map {
                linkedMapOf("uid" to it.uid, "title_id" to it.titleId, "name" to it.name,
                    "publication_date" to it.publicationDate, "thumbnail" to image(it.cover))
            }))
        }
        route("GET", "api/startpage/components/{componentId}/podcast-episode") { call ->
            val component = componentOf(call, "podcasts")
            val podcasts = component.podcastIds.mapNotNull { id -> data.content.podcasts.firstOrNull { it.id == id } }
            val episodes = podcasts.flatMap { podcast -> podcast.episodes.map { podcast to it } }
                .sortedByDescending { it.second.date }.take(component.limit)
            call.sendJson(mapOf("episodes" to episodes.map { (podcast, episode) ->
                linkedMapOf("podcast_slug" to podcast.slug, "podcast_title" to podcast.title,
                    "podcast_cover_image_url" to podcast.image?.let(::mediaUrl), "episode" to episodeJson(podcast, episode))
            }))
        }

        route("GET", "api/podcasts") { call -> call.sendJson(data.content.podcasts.map(::podcastJson)) }
        route("GET", "api/podcasts/{podcastSlug}") { call -> call.sendJson(podcastJson(podcastOf(call))) }
        route("GET", "api/podcasts/{podcastSlug}/episodes") { call ->
            val podcast = podcastOf(call)
            call.sendJson(page(call, podcast.episodes.sortedByDescending { it.date }).map { episodeJson(podcast, it) })
        }
        route("GET", "api/podcasts/{podcastSlug}/episodes/{episodeSlug}") { call ->
            val podcast = podcastOf(call)
            call.sendJson(episodeJson(podcast, episodeOf(call, podcast)))
        }
        route("GET", "api/podcasts/{podcastSlug}/episodes/{episodeSlug}/audio") { call ->
            val podcast = podcastOf(call)
            val episode = episodeOf(call, podcast)
            if (episode.premium) throw ApiError(403, "access_denied", "No access to episode ${episode.slug}")
            call.sendJson(mapOf("url" to episodeAudioUrl(episode)))
        }

        route("GET", "media/{name}") { call ->
            val file = data.mediaFile(call.path("name")) ?: throw notFound("Media ${call.path("name")}")
            call.send(200, file.readBytes(), "image/png")
        }
        route("GET", "media/audio/{name}") { call ->
            if (!call.path("name").endsWith(".wav")) throw notFound("Audio ${call.path("name")}")
            call.send(200, silentWav, "audio/wav")
        }
        // Each tracking request's query is stored and answered with 204 and no checks on its
        // parameters. A Matomo server answers a 1x1 GIF unless send_image=0 asks for 204, and it
        // also takes POST and bulk requests, which this route does not.
        route("GET", "matomo.php") { call -> data.trackingRequests += call.query; call.noContent() }
        route("GET", "matomo/requests") { call -> call.sendJson(data.trackingRequests) }
        route("GET", "web/{name}") { call ->
            val name = call.path("name")
            val file = File(data.root, "web/$name").takeIf { it.isFile && !name.contains("..") } ?: throw notFound("Page $name")
            call.send(200, file.readBytes(), "text/html; charset=utf-8")
        }
        // The consent SDK's remote files: the configuration of an API key, the vendor list and
        // the purpose texts of a language, from data/consent.
        route("GET", "consent/sdk/{apiKey}/didomi_config.json") { call ->
            if (call.path("apiKey") !in data.consentApiKeys) throw notFound("Consent configuration ${call.path("apiKey")}")
            call.sendJsonText(data.consentConfiguration)
        }
        // The web SDK the web notice loads (any build and variant): data/consent/web_sdk.js.
        route("GET", "consent/sdk/sdk/{build}/{variant}/{name}") { call ->
            call.send(200, consentFile("web_sdk.js").toByteArray(), "application/javascript; charset=utf-8")
        }
        route("GET", "consent/sdk/tcf/v3/{name}") { call -> call.sendJsonText(consentFile(call.path("name"))) }
        // The consent SDK's user sync: the server keeps each organization user's last token. An
        // unknown user is kept and answered 404 NotFound (a new user); a device token without any
        // choice, or older than the kept one, gets the kept one back; a newer one replaces it.
        route("POST", "consent/api/sync") { call ->
            val user = json.readTree(call.bodyText).path("user")
            val id = user.path("organization_user_id").asText("")
            val sent = user.path("token") as? ObjectNode ?: throw invalidParameter("user.token")
            val kept = data.consentUsers[id]
            if (id.isEmpty() || kept == null) {
                if (id.isNotEmpty()) data.consentUsers[id] = sent
                call.sendJson(mapOf("code" to 404, "name" to "NotFound", "message" to "User $id is unknown"), 404)
                return@route
            }
            val keys = listOf("purposes", "purposes_li", "vendors", "vendors_li")
            val sentChoices = keys.sumOf { sent.path(it).path("enabled").size() + sent.path(it).path("disabled").size() }
            fun instant(token: JsonNode) = runCatching { java.time.Instant.parse(token.path("updated").asText()) }.getOrNull() ?: java.time.Instant.EPOCH
            if (sentChoices == 0 || instant(sent).isBefore(instant(kept))) {
                val token = mapOf("created" to kept.path("created"), "updated" to kept.path("updated"), "consents" to keys.associateWith { kept.path(it) })
                call.sendJson(mapOf("synced" to false, "user" to mapOf("token" to token)))
            } else {
                data.consentUsers[id] = sent
                call.sendJson(mapOf("synced" to true))
            }
        }
        // The consent SDK's API events (consent asked, consent given ...): kept in arrival order.
        route("POST", "consent/api/events") { call ->
            val events = json.readTree(call.bodyText)
            if (!events.isArray) throw invalidParameter("events")
            data.consentEvents.addAll(events)
            call.sendJson(mapOf("received" to events.size()))
        }
        route("GET", "consent/api/events") { call -> call.sendJson(data.consentEvents) }
        // The consent SDK's batch load of several users: each user's kept token, or not_found.
        route("POST", "consent/api/consents/users/batch-load") { call ->
            val users = json.readTree(call.bodyText).path("users")
            if (!users.isArray) throw invalidParameter("users")
            val keys = listOf("purposes", "purposes_li", "vendors", "vendors_li")
            call.sendJson(mapOf("data" to users.map { user ->
                val id = user.path("organization_user_id").asText("")
                val kept = data.consentUsers[id]
                    ?: return@map mapOf("organization_user_id" to id, "status" to "not_found", "user" to null)
                val token = mapOf("created" to kept.path("created"), "updated" to kept.path("updated"), "consents" to keys.associateWith { kept.path(it) })
                mapOf("organization_user_id" to id, "status" to "success", "user" to mapOf("token" to token))
            }))
        }
    }

    private fun oauthParams(source: Map<String, String>): Map<String, String> {
        // A missing response_type passes here, and a wrong one gets a plain 400 error. An OAuth
        // 2.0 authorization server requires response_type and, once the redirect URI is valid,
        // reports an unsupported value by redirecting there with error=unsupported_response_type.
        if (source["response_type"].let { it != null && it != "code" }) throw ApiError(400, "unsupported_response_type", "Only response_type=code is served")
        // client_id and redirect_uri only have to be present, so any client and any redirect URI
        // are accepted. An OAuth 2.0 authorization server checks the redirect URI against the one
        // registered for that client before it redirects.
        if (source["client_id"].isNullOrEmpty()) throw invalidParameter("client_id")
        if (source["redirect_uri"].isNullOrEmpty()) throw invalidParameter("redirect_uri")
        return listOf("client_id", "redirect_uri", "scope", "state", "device_id").mapNotNull { key -> source[key]?.let { key to it } }.toMap()
    }

    private fun withQuery(uri: String, vararg params: Pair<String, String?>) = uri + (if ('?' in uri) "&" else "?") +
        params.filter { it.second != null }.joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value, Charsets.UTF_8) }

    private fun authorizePage(params: Map<String, String>, error: String?): String {
        fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        val hidden = params.entries.joinToString("") { (key, value) -> "<input type=\"hidden\" name=\"${esc(key)}\" value=\"${esc(value)}\">" }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>Sign in</title></head>" +
            "<body><h1>Sign in to Synenia</h1>" + (error?.let { "<p class=\"error\">${esc(it)}</p>" } ?: "") +
            "<form method=\"post\" action=\"${base}oauth/authorize\">$hidden" +
            "<p><label>User name <input name=\"username\" autocomplete=\"username\"></label></p>" +
            "<p><label>Password <input name=\"password\" type=\"password\" autocomplete=\"current-password\"></label></p>" +
            "<p><button type=\"submit\">Sign in</button> <button type=\"submit\" name=\"cancel\" value=\"1\">Cancel</button></p>" +
            "</form></body></html>"
    }
    private fun consentFile(name: String): String =
        File(data.root, "data/consent/$name").takeIf { it.isFile && !name.contains("..") }?.readText()
            ?: throw notFound("Consent file $name")

    private fun requireUser(call: Call): UserData {
        val session = call.bearerToken?.let { data.sessions[it] }
            ?.takeIf { it.expiresAtMillis > System.currentTimeMillis() }
            ?: throw ApiError(401, "invalid_auth_token", "The access token is missing, unknown or expired")
        return data.user(session.username)!!
    }

    /** Issues a token; at the user's device limit ask_polite refuses, otherwise the oldest sign-in is dropped. */
    private fun signIn(user: UserData, askPolite: Boolean): Map<String, Any?> {
        val now = System.currentTimeMillis()
        data.sessions.values.removeIf { it.expiresAtMillis <= now }
        val limit = user.maxTokens
        if (limit != null) {
            val own = data.sessions.values.filter { it.username == user.username }
            if (own.size >= limit && askPolite) throw ApiError(403, "token_limit_reached", "${user.username} is signed in on too many devices")
            own.take(maxOf(0, own.size - limit + 1)).forEach { data.sessions.remove(it.token) }
        }
        val token = "lt-" + UUID.randomUUID().toString().replace("-", "")
        data.sessions[token] = Session(token, user.username, now + TOKEN_SECONDS * 1000)
        return linkedMapOf("access_token" to token, "token_type" to "Bearer", "expires_in" to TOKEN_SECONDS, "vouchers" to vouchersOf(user))
    }

    private fun redeemVoucher(call: Call) {
        val user = requireUser(call)
        val now = System.currentTimeMillis()
        val attempts = data.redeemAttempts.getOrPut(call.bearerToken!!) { ArrayDeque() }
        while (attempts.isNotEmpty() && attempts.first() <= now - REDEEM_WINDOW_MILLIS) attempts.removeFirst()
        if (attempts.size >= REDEEM_ATTEMPTS) {
            val retry = ((attempts.first() + REDEEM_WINDOW_MILLIS - now + 999) / 1000).toInt().coerceAtLeast(1)
            throw ApiError(429, "too_many_requests", "Too many voucher attempts; try again in $retry seconds", retry)
        }
        attempts.addLast(now)
        val code = call.form["code"]?.trim()?.uppercase().orEmpty()
        val voucher = data.accounts.vouchers.firstOrNull { it.code.uppercase() == code }
            ?: throw ApiError(400, "invalid_voucher_code", "Unknown voucher code")
        when (data.redeemedBy[voucher.code]) {
            null -> data.redeemedBy[voucher.code] = user.username
            user.username -> throw ApiError(409, "already_redeemed_on_this_unit", "The voucher is already redeemed")
            else -> throw ApiError(409, "redemption_limit_reached", "The voucher has been used")
        }
        call.sendJson(mapOf("vouchers" to vouchersOf(user)))
    }

    private fun vouchersOf(user: UserData) = data.accounts.vouchers.filter { data.redeemedBy[it.code] == user.username }
        .map { mapOf("code" to it.code, "access_ends_at" to it.accessEndsAt) }

    /** The signed-in user's push registration, else the device's by its context token. */
    private fun pushOwner(call: Call): String =
        call.bearerToken?.let { data.sessions[it] }?.takeIf { it.expiresAtMillis > System.currentTimeMillis() }?.let { "user:" + it.username }
            ?: call.exchange.requestHeaders.getFirst("X-Prenly-Context-Token")?.takeIf { it in contextTokens }?.let { "device:$it" }
            ?: throw ApiError(401, "invalid_auth_token", "Neither a signed-in user nor a known context token")

    private fun pushOf(owner: String) = data.pushSettings[owner] ?: data.content.push

    private fun pushJson(push: PushData) = mapOf(
        "enabled" to push.enabled,
        "topics" to push.topics.map { linkedMapOf("id" to it.id, "name" to it.name, "subscribed" to it.subscribed) },
        "silent_push_title_ids" to push.silentPushTitleIds,
        "token" to push.token
    )

    private fun titleOf(call: Call) = data.title(call.pathInt("titleId")) ?: throw notFound("Title ${call.path("titleId")}")
    private fun issueOf(call: Call) = data.issuesById[call.path("issueId")] ?: throw notFound("Issue ${call.path("issueId")}")
    private fun podcastOf(call: Call) = data.podcast(call.path("podcastSlug")) ?: throw notFound("Podcast ${call.path("podcastSlug")}")
    private fun episodeOf(call: Call, podcast: PodcastData) =
        podcast.episodes.firstOrNull { it.slug == call.path("episodeSlug") } ?: throw notFound("Episode ${call.path("episodeSlug")}")
    private fun componentOf(call: Call, type: String) =
        data.content.startPageComponents[call.pathInt("componentId")]?.takeIf { it.type == type }
            ?: throw notFound("Start page $type component ${call.path("componentId")}")

    private fun issuesOf(titleId: Int) = data.content.issues.filter { it.titleId == titleId }

    /** Issues of the titles parameter; an empty or absent list means every title. */
    private fun inTitles(call: Call): List<IssueData> {
        val ids = call.intList("titles")
        return data.content.issues.filter { ids.isEmpty() || it.titleId in ids }
    }

    private fun inDates(issues: List<IssueData>, from: LocalDate?, to: LocalDate?) =
        issues.filter { (from == null || !it.date.isBefore(from)) && (to == null || !it.date.isAfter(to)) }

    private fun <T> page(call: Call, items: List<T>) =
        items.drop(call.int("offset", default = 0)).take(call.int("limit", default = 20))

    private fun mediaUrl(name: String) = "${base}media/$name.png"
    private fun episodeAudioUrl(episode: EpisodeData) = "${base}media/audio/${episode.slug}.wav"

    /** A media file name is a prenly_with_checksum image; a URL is an image_external. */
    private fun image(cover: String): Map<String, Any> = if (cover.startsWith("http")) {
        val (width, height) = data.imageSize(cover.substringAfterLast("/"))
        linkedMapOf("image_type" to "image_external", "url" to cover.replace(DATA_BASE, base),
            "url_fingerprint" to fingerprint(cover), "width" to width, "height" to height)
    } else {
        val (width, height) = data.imageSize(cover)
        linkedMapOf("image_type" to "prenly_with_checksum", "checksum" to cover, "width" to width, "height" to height)
    }

    private fun fingerprint(text: String) =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }.take(16)

    private fun issueList(issues: List<IssueData>, totalCount: Int = issues.size) =
        mapOf("issues" to issues.map(::issueJson), "total_count" to totalCount)

    private fun issueJson(issue: IssueData): Map<String, Any?> {
        val json = linkedMapOf<String, Any?>(
            "uid" to issue.uid, "title_id" to issue.titleId, "name" to issue.name,
            "publication_date" to issue.publicationDate, "thumbnail" to image(issue.cover)
        )
        if (issue.parts.isNotEmpty()) json["parts"] = issue.parts.map { mapOf("part_id" to it.partId, "thumbnail" to image(it.cover)) }
        val inserts = issue.insertIssueIds.mapNotNull { data.issuesById[it] }
        if (inserts.isNotEmpty()) json["insert_issues"] = inserts.map {
            linkedMapOf("issue_uid" to it.uid, "title_id" to it.titleId, "publication_date" to it.publicationDate, "thumbnail" to image(it.cover))
        }
        return json
    }

    private fun titleJson(title: TitleData, preferred: TitleData?) = linkedMapOf(
        "uid" to title.id, "name" to title.name, "locale" to title.locale, "default_template_id" to title.defaultTemplateId,
        "type" to title.type, "slug" to title.slug, "description" to title.description, "sortorder" to title.sortorder,
        "user_searchable" to title.userSearchable,
        "preselected_in_archive" to (preferred?.let { it.id == title.id } ?: title.preselectedInArchive),
        "preselected_in_automatic_downloads" to title.preselectedInAutomaticDownloads,
        "visible_in_archive" to title.visibleInArchive, "is_user_preferred_option" to title.isUserPreferredOption,
        "visible_in_automatic_downloads" to title.visibleInAutomaticDownloads,
        "enabled_in_title_pages" to title.enabledInTitlePages, "relative_path" to title.relativePath,
        "thumbnail" to title.thumbnail?.let(::image), "logo" to title.logo?.let(::image),
        "dark_logo" to title.darkLogo?.let(::image), "sharing" to (title.sharing ?: emptyMap())
    )

    private fun searchEntry(issue: IssueData): Map<String, Any?> {
        val title = data.title(issue.titleId)
        val cover = image(issue.cover)
        val url = cover["url"] ?: mediaUrl(issue.cover)
        return linkedMapOf(
            "type" to "issue", "headline" to issue.name, "excerpt" to issue.description, "description" to title?.name,
            "issue" to linkedMapOf("id" to issue.uid, "publication_date" to issue.publicationDate, "default_view" to "replica"),
            "title" to linkedMapOf("id" to issue.titleId, "name" to title?.name),
            "media" to linkedMapOf("checksum" to (cover["checksum"] ?: cover["url_fingerprint"]), "url" to url, "thumbnail_url" to url)
        )
    }

    private fun articleJson(issue: IssueData, article: ArticleData) = linkedMapOf(
        "id" to article.id, "title_id" to issue.titleId, "issue_uid" to issue.uid, "headline" to article.headline,
        "excerpt" to article.excerpt, "page_no" to article.pageNo, "section_name" to article.sectionName,
        "media" to article.image?.let { linkedMapOf("checksum" to it, "url" to mediaUrl(it), "thumbnail_url" to mediaUrl(it)) },
        "audio" to article.audio?.let { mapOf("duration" to it.duration, "filesize" to it.filesize) }
    )

    private fun podcastJson(podcast: PodcastData) = linkedMapOf(
        "slug" to podcast.slug, "title" to podcast.title, "description" to podcast.description,
        "image_url" to podcast.image?.let(::mediaUrl)
    )

    private fun episodeJson(podcast: PodcastData, episode: EpisodeData) = linkedMapOf(
        "id" to episode.slug,
        "audio_url" to episode.takeUnless { it.premium }?.let(::episodeAudioUrl),
        "title" to episode.title, "description" to episode.description, "description_html" to episode.descriptionHtml,
        "preview" to "${base}media/audio/${episode.slug}-preview.wav",
        "duration" to episode.duration, "date" to episode.date,
        "audio" to mapOf("bitrate" to episode.bitrate, "size" to episode.duration.toLong() * episode.bitrate * 125),
        "image_url" to podcast.image?.let(::mediaUrl),
        "is_played" to false, "is_playable" to !episode.premium
    )
}
