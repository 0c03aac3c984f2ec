/*
 * Suspending script evaluation returning a nullable OperationResult, plus close.
 */
package io.didomi.sdk

internal interface ScriptEvaluator {
    suspend fun evaluate(
        script: String
    ): OperationResult<String>?

    fun close()
}
