/*
 * Sends GET and POST requests over HttpURLConnection and reports each outcome to a MarkerType
 * listener. A ScriptResponseCallback receives raw text, and a JsonHandler receives parsed JSON.
 * post encodes its body as UTF-8, and get can add an If-Modified-Since header; both go through
 * sendRequest. sendRequest sets timeouts and headers, writes any body, reads the whole response
 * and chooses the success or error path from the status code. Connection and parsing exceptions
 * are logged and turned into listener callbacks rather than thrown, and a successful response can
 * store its Cache-Control max-age on the RemoteFile.
 */
package io.didomi.sdk

import java.io.BufferedReader
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

internal open class HttpClient(
    private val userAgentRepository: UserAgentRepository
) {

    open fun post(
        urlString: String,
        content: String,
        listener: MarkerType,
        timeout: Int = DEFAULT_TIMEOUT
    ) {
        val bytes = content.toByteArray(Charsets.UTF_8)
        sendRequest("POST", urlString, bytes, listener, timeout)
    }

    open fun get(
        urlString: String,
        listener: MarkerType,
        timeout: Int,
        ifModifiedSince: Long,
        remoteFile: RemoteFile?
    ) {
        sendRequest("GET", urlString, null, listener, timeout, ifModifiedSince, remoteFile)
    }

    private fun sendRequest(
        method: String,
        urlString: String,
        body: ByteArray?,
        listener: MarkerType,
        timeout: Int = DEFAULT_TIMEOUT,
        ifModifiedSince: Long = 0L,
        remoteFile: RemoteFile? = null
    ) {
        try {
            val connection = URL(urlString).openConnection()
            // openConnection returns an HttpURLConnection only for http and https URLs; any other
            // scheme is reported as an error with no body.
            if (connection !is HttpURLConnection) {
                Log.e("Invalid connection type: $connection")
                deliverError(listener, null)
                return
            }

            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            connection.requestMethod = method
            connection.setRequestProperty("User-agent", userAgentRepository.userAgent)
            connection.setRequestProperty("Content-Type", "application/json")
            // With the default of zero, the conditional header is left out entirely.
            if (ifModifiedSince > 0L) {
                connection.setRequestProperty("If-Modified-Since", DateUtils.formatHttpDate(ifModifiedSince))
            }

            // The body must be written before responseCode is read, because that call sends the
            // request and the output stream can no longer be opened afterwards.
            if (method == "POST" && body != null) {
                writeBody(connection, body)
            }

            val reader = openResponseReader(connection)
            if (reader == null) {
                deliverError(listener, null)
                return
            }

            // readText pulls the whole response into memory, and use closes the reader even when
            // reading throws.
            val response = reader.use { it.readText() }
            val responseCode = connection.responseCode

            // Codes 300 to 399 count as success too. For example, an empty 304 reply to
            // If-Modified-Since reaches a JsonHandler as an empty JSONObject.
            if (responseCode in 200..399) {
                if (remoteFile != null && remoteFile.handleCacheControl) {
                    // A null result, from a missing header or one without max-age, is still
                    // assigned and overwrites any earlier override.
                    val maxAge = parseMaxAge(connection)
                    remoteFile.cacheExpirationOverride = maxAge
                }
                dispatchResponse(listener, response)
            } else {
                deliverError(listener, response)
            }
        } catch (e: MalformedURLException) {
            Log.e("URL is malformed", e)
            deliverError(listener, null)
        } catch (e: IOException) {
            Log.e("Error opening HTTP connection to $urlString (timeout: $timeout)", e)
            deliverError(listener, null)
        } catch (e: Exception) {
            Log.e("Error sending the HTTP request", e)
            deliverError(listener, null)
        }
    }

    /**
     * Picks inputStream for codes 200 to 399 and errorStream otherwise, because inputStream throws
     * on error codes; an IOException is logged and gives null.
     */
    private fun openResponseReader(connection: HttpURLConnection): BufferedReader? {
        try {
            val responseCode = connection.responseCode
            val inputStream = if (responseCode in 200..399) {
                connection.inputStream
            } else {
                connection.errorStream
            }
            return BufferedReader(inputStream.reader(), 8192)
        } catch (e: IOException) {
            Log.e(
                "Error opening HTTP connection to ${connection.url} " +
                    "(timeouts: ${connection.connectTimeout} / ${connection.readTimeout})",
                e
            )
            return null
        }
    }

    @Suppress("MagicNumber")
    private fun writeBody(connection: URLConnection, body: ByteArray) {
        // doOutput has to be set before the output stream is requested, otherwise getOutputStream
        // throws.
        connection.doOutput = true
        connection.outputStream.apply {
            write(body)
            flush()
            close()
        }
    }

    /**
     * A listener that is neither type receives nothing.
     */
    private fun dispatchResponse(listener: MarkerType, response: String) {
        when (listener) {
            is ScriptResponseCallback -> listener.onSuccess(response)
            is JsonHandler           -> deliverJsonResponse(listener, response)
        }
    }

    /**
     * A ScriptResponseCallback always gets a string, with "Unknown error" standing in for a
     * missing body.
     */
    private fun deliverError(listener: MarkerType, response: String?) {
        when (listener) {
            is ScriptResponseCallback -> listener.onError(response ?: "Unknown error")
            is JsonHandler           -> deliverJsonError(listener, response)
        }
    }

    /**
     * Three shapes are handled. A blank body gives one empty JSONObject, text wrapped in [ ] is
     * parsed as an array and spread as varargs, and anything else is parsed as a single object. A
     * parse failure still calls handleJsonObjects, with an empty object.
     */
    private fun deliverJsonResponse(listener: JsonHandler, response: String) {
        try {
            when {
                response.isBlank()                          -> listener.handleJsonObjects(JSONObject())
                response.startsWith("[") && response.endsWith("]") ->
                    listener.handleJsonObjects(
                        *JSONArray(response).toNonEmptyObjects()
                    )
                else                                        -> listener.handleJsonObjects(JSONObject(response))
            }
        } catch (e: Exception) {
            Log.e("Cannot parse JSON response", e)
            listener.handleJsonObjects(JSONObject())
        }
    }

    /**
     * Error bodies go to handleJson. A null, blank or non-JSON body, such as an HTML error page,
     * is delivered as null.
     */
    private fun deliverJsonError(listener: JsonHandler, response: String?) {
        if (response.isNullOrBlank()) {
            listener.handleJson(null)
        } else {
            try {
                listener.handleJson(JSONObject(response))
            } catch (e: Exception) {
                Log.e("Cannot parse JSON error response", e)
                listener.handleJson(null)
            }
        }
    }

    @Suppress("MagicNumber")
    fun parseMaxAge(urlConnection: URLConnection): Int? {
        val cacheControl = urlConnection.getHeaderField("Cache-Control") ?: return null
        val cacheControlLower = cacheControl.lowercase(Locale.ROOT)
        if (cacheControlLower.contains("no-cache") || cacheControlLower.contains("no-store")) {
            return 0
        }
        val maxAgeRegex = Regex("max-age\\s*=\\s*(\\d+)", RegexOption.IGNORE_CASE)
        return maxAgeRegex.find(cacheControl)?.groupValues?.get(1)?.toIntOrNull()
    }

    companion object {
        // Default socket timeout to use on HTTP connections
        private const val DEFAULT_TIMEOUT = 30000
    }
}
