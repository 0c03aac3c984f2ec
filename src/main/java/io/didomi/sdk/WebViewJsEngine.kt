/*
 * Runs JavaScript in a WebView and returns the result as text or a failure. evaluate posts to the
 * main thread, creates one WebView on first use and keeps it for later calls, and resumes the
 * coroutine from the evaluation callback. A console error, an error field in the result, a blank
 * result or a null result all become failures. close destroys the WebView on the main thread, and
 * a later evaluate creates a fresh one.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern
import kotlin.coroutines.resume

@SuppressLint("SetJavaScriptEnabled")
internal class WebViewJsEngine(val context: Context) : ScriptEvaluator {
    companion object
    private var webView: WebView? = null
    /**
     * Set from console error messages under lock and cleared at the start of each evaluation.
     */
    private var lastError: String? = null
    private val gson = com.google.gson.Gson()
    private val lock = Object()

    override fun close() {
        Handler(Looper.getMainLooper()).post { destroyWebView() }
    }

    private fun destroyWebView() {
        webView?.destroy()
        webView = null
    }

    // Stubs window and console so that console errors end up in the error variable
    private fun wrapScript(script: String): String {
        // With console replaced, console.error calls never reach onConsoleMessage, so lastError
        // only sees errors the WebView logs itself.
        return "var window = {};var error;var console = { log: function(message) {}, error: function(message) { error = message} };$script"
    }

    /**
     * The callback value comes JSON-encoded, so a string arrives in quotes with escapes; this
     * strips one pair of outer quotes and undoes common escapes.
     */
    private fun unescapeString(input: String): String {
        val pattern = Pattern.compile("^\"(.+)\"$")
        val unquoted = pattern.matcher(input).replaceAll("$1")

        return unquoted
            .replace("\\\"", "\"")
            .replace("\\n", "\n")
            .replace("\\r", "\r")
            .replace("\\t", "\t")
            .replace("\\\\", "\\")
    }

    /**
     * Message for a blank result, null when there is no "error": key, else the parsed error field;
     * a result that fails to parse gives null.
     */
    private fun parseResult(result: Any?): String? {
        val resultString = result?.toString()
        if (resultString.isNullOrBlank()) {
            return "Result is `$result`"
        }
        if (!resultString.contains("\"error\":")) {
            return null
        }
        return try {
            val errorResponse = gson.fromJson(resultString, Error::class.java)
            errorResponse.message
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun evaluate(script: String): OperationResult<String> =
        suspendCancellableCoroutine { continuation ->
            if (true == script.isBlank()) {
                continuation.resume(OperationResult.failure("Script is invalid for evaluation"))
                return@suspendCancellableCoroutine
            }

            Handler(Looper.getMainLooper()).post {
                synchronized(lock) {
                    lastError = null
                }
                // Created on the main thread with JavaScript on and a client that records console
                // messages at ERROR level or above.
                val webView = this.webView ?: WebView(context).apply {
                    settings.javaScriptEnabled = true
                    webChromeClient = object : WebChromeClient() {
                        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                            if (consoleMessage.messageLevel() >= ConsoleMessage.MessageLevel.ERROR) {
                                synchronized(lock) {
                                    lastError = consoleMessage.message()
                                }
                            }
                            return super.onConsoleMessage(consoleMessage)
                        }
                    }
                }
                this.webView = webView
                try {
                    this.webView?.evaluateJavascript(
                        wrapScript(script),
                        object : ValueCallback<String> {
                            override fun onReceiveValue(value: String) {
                                handleResult(value)
                            }

                            private fun handleResult(result: String) {
                                val unescapedResult = unescapeString(result)
                                // A console error takes precedence over an error inside the
                                // result, and a literal null result is a failure too.
                                val optionalErrorMessage = lastError ?: parseResult(unescapedResult)

                                if (optionalErrorMessage != null) {
                                    continuation.resume(OperationResult.failure(optionalErrorMessage))
                                } else if (unescapedResult == "null") {
                                    continuation.resume(OperationResult.failure("Result is null"))
                                } else {
                                    continuation.resume(OperationResult.success(unescapedResult))
                                }
                            }
                        }
                    )
                } catch (e: Exception) {
                    // An exception while starting the evaluation resumes the coroutine with its
                    // message as the failure.
                    continuation.resume(OperationResult.failure("Error during script evaluation: ${e.message}"))
                }
            }
        }

    data class Error(
        @SerializedName("error")
        val message: String
    )
}
