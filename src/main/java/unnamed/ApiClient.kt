/*
 * Each public request builds a params map, sends it through call, and reads the returned result
 * node. Most read single fields by Jackson path lookups, while issues and title groups convert the
 * whole node. call wraps the params in a JSON-RPC envelope with a fresh id and posts it. It then
 * returns the result node, or throws the exception that the answer's error maps to.
 */
package unnamed

import com.fasterxml.jackson.databind.JsonNode
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.BundleResponse
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.PurchaseValidationParams
import se.synenia.prenly.domain.model.SupportCodeResponse
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.serialization.getDefaultJson
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import se.synenia.prenlyapi.api.PrenlyApiServiceFactory
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider
import se.synenia.prenlyapi.api.model.appconfig.TitleGroup

/**
 * The JSON-RPC 2.0 client of issue content (issues, articles, bundle tokens, title groups, sharing,
 * support codes, purchase validation): each call is posted to `jsonrpc` under the API base URL
 * through the app's OkHttp client, with the user's and the context token as the REST client sends
 * them. An error answer becomes the HttpError its code maps to (-32001 refused, -32011..-32014 a
 * refused purchase); a failed connection the unreachable-server error.
 */
class ApiClient(
    okHttpClient: OkHttpClient,
    configuration: PrenlyApiConfiguration,
    tokenStorage: ContextTokenStorageProvider
) {
    /**
     * newBuilder shares the given client's settings and adds the two token interceptors only to
     * this copy, so the passed-in client is left without them.
     */
    private val client = okHttpClient.newBuilder()
        .addInterceptor(PrenlyApiServiceFactory.userTokenInterceptor(tokenStorage))
        .addInterceptor(PrenlyApiServiceFactory.contextTokenInterceptor(configuration, tokenStorage))
        .build()
    /**
     * Plain concatenation, so baseUrl must end with "/": ".../api/" gives ".../api/jsonrpc".
     */
    private val endpoint = configuration.baseUrl + "jsonrpc"
    private val mapper = MapperProvider.get()
    /**
     * Request ids start at 1 for each ApiClient, and the atomic increment gives concurrent calls
     * distinct ids.
     */
    private val ids = AtomicInteger()

    /**
     * The result node is printed back to JSON text and decoded with the domain Json, so Issue's
     * serializer decides the field names.
     */
    fun requestIssue(issueIdentifier: IssueIdentifier, allowDraft: Boolean): Issue =
        Json.getDefaultJson().decodeFromString(Issue.serializer(), call("issue.get",
            mapOf("title_id" to issueIdentifier.titleId, "issue_id" to issueIdentifier.issueId, "allow_draft" to allowDraft)).toString())

    /**
     * path never fails: an article lacking "page_no" gets page 0 from asInt instead of throwing.
     */
    fun requestArticles(issueId: String, articleIds: Collection<Int>, giveCroppedImagesForMosaics: Boolean): List<Article> =
        call("articles.get", mapOf("issue_id" to issueId, "article_ids" to articleIds, "cropped_mosaic_images" to giveCroppedImagesForMosaics))
            .map { Article(it.path("id").asInt(), it.path("page_no").asInt()) }

    /**
     * A null issueIdentifier sends title_id and issue_id as JSON nulls; a missing field in the
     * answer gives "" from asText.
     */
    fun requestBundleToken(issueIdentifier: IssueIdentifier?, zipVersion: String?): BundleResponse =
        call("bundle.token", mapOf("title_id" to issueIdentifier?.titleId, "issue_id" to issueIdentifier?.issueId, "zip_version" to zipVersion))
            .let { BundleResponse(it.path("bundle_token").asText(), it.path("bundle_url").asText()) }

    /**
     * textValue, unlike the asText used elsewhere, gives null when "code" is missing or not a
     * string.
     */
    fun requestSupportCode(deviceInfo: Map<String, Any>): SupportCodeResponse =
        SupportCodeResponse(call("support.code", mapOf("device_info" to deviceInfo)).path("code").textValue())

    /**
     * The element type is built with Jackson's type factory because List<TitleGroup> is erased at
     * run time; null titles send title_ids as null.
     */
    fun requestTitleGroups(titles: List<Title>?): List<TitleGroup> =
        mapper.convertValue(call("titlegroups.get", mapOf("title_ids" to titles?.map { it.id })),
            mapper.typeFactory.constructCollectionType(List::class.java, TitleGroup::class.java))

    fun shareArticle(issueId: String, articleId: Int): String =
        call("share.article", mapOf("issue_id" to issueId, "article_id" to articleId)).path("url").asText()

    fun shareSpread(spreadId: Int): String = call("share.spread", mapOf("spread_id" to spreadId)).path("url").asText()

    /**
     * The result is discarded: a purchase counts as valid exactly when call returns without
     * throwing.
     */
    fun validatePurchase(purchase: PurchaseValidationParams) {
        call("purchase.validate", mapOf("product_id" to purchase.productId, "purchase_token" to purchase.purchaseToken))
    }

    /** Posts one request and answers its result; an error answer or a failed connection throws. */
    fun call(method: String, params: Map<String, Any?>): JsonNode {
        val body = mapper.writeValueAsString(mapOf("jsonrpc" to "2.0", "method" to method, "params" to params, "id" to ids.incrementAndGet()))
        val request = Request.Builder().url(endpoint).post(body.toRequestBody(JSON)).build()
        // call is blocking: execute runs on the calling thread, so callers must not invoke it on
        // the main thread.
        val (status, answer) = try {
            // Status and parsed body are taken inside use, so the response is closed before the
            // answer is inspected; a missing body is parsed as empty text.
            client.newCall(request).execute().use { it.code to mapper.readTree(it.body?.string().orEmpty()) }
        } catch (e: IOException) {
            // Jackson's JsonProcessingException is an IOException, so an unparsable body lands
            // here as well as a failed connection.
            throw HttpErrorMapper.unwrapThrowable(e)
        }
        // "error" wins when present; otherwise a "result" returns from call at once, even a JSON
        // null one; with neither, error() throws an IllegalStateException naming the method and
        // status.
        val error = answer?.get("error") ?: answer?.get("result")?.let { return it }
            ?: error("No JSON-RPC answer to $method (HTTP $status)")
        // The error object becomes the body of a Retrofit error response, so HttpErrorMapper
        // treats it like a REST failure. Response.error rejects codes below 400, so an error
        // answered with HTTP 200 is sent on as 400, while 500 stays 500.
        throw HttpErrorMapper.unwrapThrowable(HttpException(Response.error<Any>(status.coerceAtLeast(400), error.toString().toResponseBody(JSON))))
    }

    private companion object {
        /**
         * Used both for the request body and for the rebuilt error body.
         */
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
