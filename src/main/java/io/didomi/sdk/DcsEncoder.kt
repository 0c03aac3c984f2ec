/*
 * Encodes a token into a DCS string by running a bundled JavaScript encoder through the injected
 * script evaluator, which loads the script once, on first use.
 */
package io.didomi.sdk

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class DcsEncoder @Inject constructor(
    context: Context,
    private val javaScriptEngine: ScriptEvaluator
) {

    private val dcsScriptProvider = lazy { context.readAssetText("js/dcs-encoder.js") }

    private val dcsScript: String
        get() = dcsScriptProvider.value

    /**
     * Both values are spliced in as source text, so token must already be a valid JavaScript
     * expression; a truthy error yields JSON holding it instead of dcs.
     */
    suspend fun encode(
        token: String,
        schemaVersion: Int
    ) = javaScriptEngine.evaluate(
        """
            $dcsScript
            var dcs = DcsEncoder.encodeDCS($schemaVersion, $token);
            if (error) {
                JSON.stringify({ error: error });
            } else {
                dcs;
            }
        """.trimIndent()
    )
}
