/*
 * Supplies a script evaluator that never runs its script: evaluate always fails, with a reason
 * that depends on the experimental-engine flag, and close does nothing.
 */
package io.didomi.sdk

import android.os.Build

/** Placeholder [ScriptEvaluator] that fails unconditionally. */
internal class SdkVersionJsEngine(private val isExperimentalJsEngineEnabled: Boolean) : ScriptEvaluator {

    override suspend fun evaluate(script: String): OperationResult<String> {
        val reason = if (isExperimentalJsEngineEnabled) {
            "JS engine doesn't support SDK version (${Build.VERSION.SDK_INT})."
        } else {
            "JS engine should not be enabled."
        }
        return OperationResult.failure(reason)
    }

    override fun close() = Unit
}
