package io.didomi.sdk

import org.mozilla.javascript.Context as JsContext

/**
 * Runs scripts in Mozilla Rhino's interpreter (no WebView needed), with the same window and
 * console stubs as [WebViewJsEngine]; a console error or an "error" field in the result is a failure.
 */
internal class RhinoJsEngine : ScriptEvaluator {

    override suspend fun evaluate(script: String): OperationResult<String> {
        val context = JsContext.enter()
        return try {
            context.optimizationLevel = -1
            val scope = context.initStandardObjects()
            val wrapped = "var window = {};var error;var console = { log: function(message) {}, error: function(message) { error = message} };$script"
            val result = JsContext.toString(context.evaluateString(scope, wrapped, "script", 1, null))
            val error = scope.get("error", scope)
            when {
                JsContext.toBoolean(error) -> OperationResult.failure(JsContext.toString(error))
                result.startsWith("{\"error\":") -> OperationResult.failure(result)
                else -> OperationResult.success(result)
            }
        } catch (e: Exception) {
            OperationResult.failure(e)
        } finally {
            JsContext.exit()
        }
    }

    override fun close() = Unit
}
