/*
 * A local stand-in for the app's content server (not part of the app): small HTTP helpers for it,
 * reading a request, writing JSON and errors in the server's shape, the JWT and the silent audio.
 */
package stubs.server

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.sun.net.httpserver.HttpExchange
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDate
import java.time.format.DateTimeParseException
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Provides small HTTP helpers: Call wraps one HttpExchange, decoding the path into segments,
 * parsing query and URL-encoded form parameters, and reading the bearer token. Each of its send
 * methods sets headers, writes the body and closes the exchange, so a request takes one send.
 * Missing or bad parameters throw ApiError, which sendError turns into a JSON body with the
 * error's status. userJwt signs a user's details with HS256 under a fixed key, and silentWav
 * builds a one-second silent WAV on first use.
 */
val json = jacksonObjectMapper()

/** An error answer: {"code", "message", "details": {"retry_seconds"}} with its HTTP status. */
class ApiError(val status: Int, val code: String, message: String, val retrySeconds: Int? = null) : Exception(message)

fun notFound(what: String) = ApiError(404, "not_found", "$what was not found")
fun invalidParameter(name: String) = ApiError(400, "invalid_parameter", "Parameter $name is missing or invalid")

/** One request: its path segments, query and form parameters, and the caller's bearer token. */
class Call(val exchange: HttpExchange) {
    val method: String = exchange.requestMethod.uppercase()
    val segments: List<String> = exchange.requestURI.rawPath.split("/").filter { it.isNotEmpty() }.map { decode(it) }
    val query: Map<String, String> = parse(exchange.requestURI.rawQuery)
    val bodyText: String by lazy { exchange.requestBody.readBytes().toString(Charsets.UTF_8) }
    val form: Map<String, String> by lazy {
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        if (type.startsWith("application/x-www-form-urlencoded")) parse(bodyText) else emptyMap()
    }
    val bearerToken: String? = exchange.requestHeaders.getFirst("Authorization")
        ?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
    val pathParams = HashMap<String, String>()

    fun path(name: String) = pathParams.getValue(name)
    fun pathInt(name: String) = path(name).toIntOrNull() ?: throw invalidParameter(name)

    fun int(name: String, default: Int? = null, min: Int = 0): Int {
        val value = query[name]?.takeIf { it.isNotEmpty() } ?: return default ?: throw invalidParameter(name)
        return value.toIntOrNull()?.takeIf { it >= min } ?: throw invalidParameter(name)
    }

    fun date(name: String): LocalDate? {
        val value = query[name]?.takeIf { it.isNotEmpty() } ?: return null
        return try { LocalDate.parse(value) } catch (e: DateTimeParseException) { throw invalidParameter(name) }
    }

    /** A comma-separated list; an absent or empty parameter gives an empty list. */
    fun list(name: String): List<String> = query[name].orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
    fun intList(name: String): List<Int> = list(name).map { it.toIntOrNull() ?: throw invalidParameter(name) }

    fun send(status: Int, body: ByteArray?, contentType: String? = null) {
        contentType?.let { exchange.responseHeaders.set("Content-Type", it) }
        if (body == null || status == 204 || method == "HEAD") {
            exchange.sendResponseHeaders(status, -1)
        } else {
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        exchange.close()
    }

    fun sendJson(value: Any?, status: Int = 200) = send(status, json.writeValueAsBytes(value), "application/json; charset=utf-8")
    fun sendJsonText(text: String) = send(200, text.toByteArray(), "application/json; charset=utf-8")
    fun noContent() = send(204, null)
    fun sendHtml(html: String, status: Int = 200) = send(status, html.toByteArray(), "text/html; charset=utf-8")
    fun redirect(location: String) {
        exchange.responseHeaders.set("Location", location)
        send(302, null)
    }

    fun sendError(error: ApiError) = sendJson(
        mapOf("code" to error.code, "message" to error.message,
            "details" to error.retrySeconds?.let { mapOf("retry_seconds" to it) }),
        error.status
    )

    private companion object {
        fun decode(text: String): String = URLDecoder.decode(text, Charsets.UTF_8)
        fun parse(text: String?): Map<String, String> = text.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val key = it.substringBefore("=")
            decode(key) to decode(it.substringAfter("=", ""))
        }
    }
}

private val jwtKey = SecretKeySpec("synenia-local-server".toByteArray(), "HmacSHA256")

/** A JWT (HS256) naming the user: base64url header.payload.signature. */
fun userJwt(user: UserData): String {
    val encoder = Base64.getUrlEncoder().withoutPadding()
    val header = encoder.encodeToString(json.writeValueAsBytes(mapOf("alg" to "HS256", "typ" to "JWT")))
    val payload = encoder.encodeToString(json.writeValueAsBytes(linkedMapOf(
        "sub" to user.username, "user_id" to user.userId, "customer_number" to user.customerNumber,
        "name" to listOfNotNull(user.firstname, user.surname).joinToString(" ")
    )))
    val mac = Mac.getInstance("HmacSHA256").apply { init(jwtKey) }
    return "$header.$payload." + encoder.encodeToString(mac.doFinal("$header.$payload".toByteArray()))
}

/** One second of silence as a WAV file (8 kHz, 8 bit, mono): the audio every audio URL plays. */
val silentWav: ByteArray by lazy {
    val samples = 8000
    val out = ByteArrayOutputStream()
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
    header.put("RIFF".toByteArray()).putInt(36 + samples).put("WAVE".toByteArray())
    header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
    header.put("data".toByteArray()).putInt(samples)
    out.write(header.array())
    out.write(ByteArray(samples) { 0x80.toByte() })
    out.toByteArray()
}
