/*
 * A local stand-in for the app's content server (not part of the app): the JSON-RPC 2.0 endpoint
 * (api/jsonrpc) of issue content, and the issue bundles it hands out. Every answer is computed
 * from the server's data: an issue with its templates, pages and articles; a bundle token and the
 * bundle's URL for an issue open to the caller (free issues only); support codes made from the
 * device info and kept per device; the configuration's title groups; share links under the
 * server's base URL; purchase validation, which refuses every purchase (nothing is ever paid).
 * Page art is a plain placeholder the server draws: one solid-coloured JPEG a page.
 */
package stubs.server

import com.fasterxml.jackson.databind.JsonNode
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

/** A JSON-RPC error: its code, message and the HTTP status it is answered with. */
class RpcError(val status: Int, val code: Int, message: String) : Exception(message)

class JsonRpc(private val data: ServerData, private val base: String) {

    fun handle(call: Call) {
        val request = try { json.readTree(call.bodyText) } catch (e: Exception) { null }
        val id = request?.get("id")
        try {
            if (request == null || request.path("jsonrpc").asText() != "2.0" || !request.path("method").isTextual) {
                throw RpcError(400, -32600, "Invalid request")
            }
            val result = answer(call, request.path("method").asText(), request.path("params"))
            call.sendJson(mapOf("jsonrpc" to "2.0", "result" to result, "id" to id))
        } catch (error: RpcError) {
            call.sendJson(mapOf("jsonrpc" to "2.0", "error" to mapOf("code" to error.code, "message" to error.message), "id" to id), error.status)
        }
    }

    private fun answer(call: Call, method: String, params: JsonNode): Any? = when (method) {
        "issue.get" -> issueJson(issue(params))
        "articles.get" -> {
            val issue = issue(params)
            val ids = params.path("article_ids").map { it.asLong() }
            issue.articles.filter { ids.isEmpty() || it.id in ids }.map { articleJson(issue, it) }
        }
        "bundle.token" -> {
            val issue = issue(params)
            if (!issue.free) throw RpcError(403, -32001, "No access to issue ${issue.uid}")
            val token = "bt-" + UUID.randomUUID().toString().replace("-", "")
            data.bundleTokens[token] = issue.uid
            mapOf("bundle_token" to token, "bundle_url" to "${base}api/bundles/$token.zip")
        }
        "support.code" -> {
            val device = params.path("device_info")
            val key = device.path("user_id").asText().ifEmpty { throw RpcError(400, -32602, "device_info.user_id is missing") }
            val code = data.supportCodes.getOrPut(key) {
                MessageDigest.getInstance("SHA-256").digest(device.toString().toByteArray())
                    .joinToString("") { "%02X".format(it) }.take(8)
            }
            mapOf("code" to code)
        }
        "titlegroups.get" -> {
            val ids = params.path("title_ids").takeIf { it.isArray }?.map { it.asInt() }
            json.readTree(data.appConfiguration).path("title_groups").map { group ->
                mapOf("type" to group.path("type").asText(),
                    "title_ids" to group.path("title_ids").map { it.asInt() }.filter { ids == null || it in ids })
            }
        }
        "share.article" -> {
            val issue = issue(params)
            val article = issue.articles.firstOrNull { it.id == params.path("article_id").asLong() }
                ?: throw RpcError(404, -32602, "No article ${params.path("article_id")} in issue ${issue.uid}")
            mapOf("url" to "${base}share/${issue.uid}/articles/${article.id}")
        }
        "share.spread" -> {
            val spreadId = params.path("spread_id").asInt()
            val issue = data.content.issues.getOrNull(spreadId / 100 - 1)?.takeIf { spreadId % 100 < spreads(it).size }
                ?: throw RpcError(404, -32602, "No spread $spreadId")
            mapOf("url" to "${base}share/${issue.uid}/spreads/${spreadId % 100}")
        }
        "purchase.validate" -> throw RpcError(400, -32011, "Purchase ${params.path("product_id").asText()} is not valid")
        else -> throw RpcError(404, -32601, "Method $method not found")
    }

    private fun issue(params: JsonNode): IssueData = params.path("issue_id").asText().let { id ->
        data.issuesById[id] ?: throw RpcError(404, -32602, "Issue $id was not found")
    }

    /** Page numbers by spread: the first page alone, then pairs, a last odd page alone. */
    private fun spreads(issue: IssueData): List<List<Int>> =
        (1..issue.pageCount).groupBy { it / 2 }.values.toList()

    private fun pageMediaId(issue: IssueData, pageNo: Int) = "page-${issue.uid}-$pageNo"

    private fun issueJson(issue: IssueData) = linkedMapOf(
        "uid" to issue.uid, "title_id" to issue.titleId, "name" to issue.name,
        "templates" to data.title(issue.titleId)?.templates.orEmpty().map { mapOf("name" to it.name, "checksum" to it.checksum) },
        "pages" to spreads(issue).flatMapIndexed { index, pages ->
            pages.map { mapOf("page_no" to it, "spread_id" to (data.content.issues.indexOf(issue) + 1) * 100 + index, "media" to mapOf("id" to pageMediaId(issue, it))) }
        },
        "articles" to issue.articles.map { articleJson(issue, it) }
    )

    private fun articleJson(issue: IssueData, article: ArticleData) = linkedMapOf(
        "id" to article.id, "issue_uid" to issue.uid, "headline" to article.headline, "excerpt" to article.excerpt,
        "page_no" to article.pageNo, "section_name" to article.sectionName, "template" to "article"
    )

    /** The bundle of a handed-out token: a zip of the issue's page images (named by media id) and its articles.json. */
    fun bundle(token: String): ByteArray {
        val issue = data.bundleTokens[token.removeSuffix(".zip")]?.let(data.issuesById::get) ?: throw notFound("Bundle $token")
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            for (pageNo in 1..issue.pageCount) {
                zip.putNextEntry(ZipEntry(pageMediaId(issue, pageNo)))
                zip.write(pageArt(pageNo))
            }
            zip.putNextEntry(ZipEntry("articles.json"))
            zip.write(json.writeValueAsBytes(issue.articles.map { articleJson(issue, it) }))
        }
        return out.toByteArray()
    }

    companion object {
        private val PAGE_COLORS = intArrayOf(0xC62828, 0x1565C0, 0x2E7D32, 0xF9A825, 0x6A1B9A, 0x00838F, 0xEF6C00, 0x4E342E)

        /** A page's placeholder art: 300 x 400, one solid colour by page number. */
        fun pageArt(pageNo: Int): ByteArray {
            val image = BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = java.awt.Color(PAGE_COLORS[(pageNo - 1) % PAGE_COLORS.size]); fillRect(0, 0, 300, 400); dispose() }
            return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
        }
    }
}
