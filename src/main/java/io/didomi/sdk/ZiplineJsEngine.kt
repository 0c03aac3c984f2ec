package io.didomi.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Runs scripts in Zipline's QuickJS engine (app.cash.zipline). The library is optional, so it is
 * reached by reflection and used only when the app ships it; this build doesn't.
 */
internal class ZiplineJsEngine(private val coroutineDispatcher: CoroutineDispatcher) : ScriptEvaluator {

    private var quickJs: Any? = null

    override suspend fun evaluate(script: String): OperationResult<String> = withContext(coroutineDispatcher) {
        try {
            val engine = quickJs ?: Class.forName(QUICK_JS).getMethod("create").invoke(null).also { quickJs = it }
            val result = engine.javaClass.getMethod("evaluate", String::class.java, String::class.java)
                .invoke(engine, script, "?")
            result?.let { OperationResult.success(it.toString()) } ?: OperationResult.failure("The script gave no result")
        } catch (e: Exception) {
            OperationResult.failure(e)
        }
    }

    override fun close() {
        quickJs?.let { it.javaClass.getMethod("close").invoke(it) }
        quickJs = null
    }

    companion object {
        private const val QUICK_JS = "app.cash.zipline.QuickJs"

        fun isAvailable(reflectionHelper: SdkReflectionLoader) = reflectionHelper.isClassAvailable(QUICK_JS)
    }
}
