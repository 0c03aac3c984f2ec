/*
 * Turns a user status into GPP values by splicing the config and status into a script after the
 * lazily read bundled asset code and running it through the script evaluator. The returned JSON
 * string is parsed by Gson into a map of GppValue. Evaluation failures and any thrown exception
 * come back as failure results, not exceptions.
 */
package io.didomi.sdk.consent

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.didomi.sdk.OperationResult
import io.didomi.sdk.ScriptEvaluator
import io.didomi.sdk.readAssetText
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal open class GppEncoder @Inject constructor(
    context: Context,
    private val javaScriptEngine: ScriptEvaluator
) {
    /**
     * The asset is read only on first use and then reused for every later script.
     */
    private val gppScript: String by lazy { context.readAssetText("js/gpp.js") }
    private val gson = Gson()
    private val listType: Type = object : TypeToken<Map<String, GppValue>>() {}.type

    open suspend fun encode(gppConfig: String, currentUserStatus: String): OperationResult<Map<String, GppValue>> = try {
        // A null evaluation result throws here and is caught below, so the caller gets a failure.
        val result = javaScriptEngine.evaluate(buildScript(gppConfig, currentUserStatus))!!
        if (result.isFailure) {
            OperationResult.failure(result.error)
        } else {
            OperationResult.success(gson.fromJson<Map<String, GppValue>>(result.result, listType))
        }
    } catch (e: Exception) {
        OperationResult.failure(e)
    }

    /**
     * Both arguments are inserted verbatim, so each must already be a valid JavaScript literal.
     */
    private fun buildScript(gppConfig: String, currentUserStatus: String) = """
        $gppScript
        var initGPPParameters = {
            "gppConfig": $gppConfig,
            "cmpID": 7,
            "cmpVersion": 1
        };
        GppModule.initGPPCmpApi(initGPPParameters);
        GppModule.updateGPP($currentUserStatus);
        var gppValues = GppModule.getGPPVariables();
        if (error) {
            JSON.stringify({ error: error });
        } else {
            JSON.stringify(gppValues);
        }
    """.trimIndent()
}
