package io.didomi.sdk.consent.google.gcm

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.didomi.sdk.OperationResult
import io.didomi.sdk.PrivacySignals
import io.didomi.sdk.ScriptEvaluator
import io.didomi.sdk.readAssetText
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A mapper computing the privacy signals with privacy-signals.js
 */
@Singleton
internal open class PrivacySignalsMapper @Inject constructor(
    context: Context,
    private val javaScriptEngine: ScriptEvaluator
) {

    /**
     * The asset is read once, on first use rather than at construction. A read failure surfaces
     * inside the try below and becomes a failure result.
     */
    private val privacySignalsScript: String by lazy {
        context.readAssetText("js/privacy-signals.js")
    }

    private val gson = Gson()
    private val privacySignalsType: Type = object : TypeToken<Map<String, Boolean>>() {}.type

    /**
     * Computes the privacy signals from an input configuration and the current user status.
     * @return the computed privacy signals, or the failure that occurred
     */
    open suspend fun computePrivacySignals(privacySignalsConfig: String, currentUserStatus: String): OperationResult<PrivacySignals> {
        return try {
            val fullScript = buildScript(privacySignalsConfig, currentUserStatus)
            val operationResult = javaScriptEngine.evaluate(fullScript)
                ?: return OperationResult.failure("The script engine gave no result")

            if (operationResult.isFailure) {
                return OperationResult.failure(operationResult.error)
            }

            // A result that is not a String throws here and is returned as a failure.
            val privacySignals = gson.fromJson(operationResult.result as String, PrivacySignals::class.java)
            OperationResult.success(privacySignals)
        } catch (e: Exception) {
            OperationResult.failure(e)
        }
    }

    /**
     * Injects the overall [privacySignalsScript] with the given [privacySignalsConfig] and a [currentUserStatus] value.
     */
    private fun buildScript(privacySignalsConfig: String, currentUserStatus: String): String {
        // Both arguments are pasted into the script unquoted, so each must already be a valid
        // JavaScript expression, such as a JSON object literal. The script ends with JSON text:
        // either an object with an error field or the computed signals.
        return """
        $privacySignalsScript
        var privacySignals = PrivacySignals.compute($privacySignalsConfig, $currentUserStatus);
        if (error) {
            JSON.stringify({ error: error });
        } else {
            JSON.stringify(privacySignals);
        }
    """.trimIndent()
    }
}
