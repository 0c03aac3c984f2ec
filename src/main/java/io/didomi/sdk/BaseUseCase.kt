package io.didomi.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Base use case that runs [execute] on the given dispatcher
 * and turns thrown exceptions into a failed result
 */
internal abstract class BaseUseCase<in Param, Type> constructor(
    private val coroutineDispatcher: CoroutineDispatcher
) {

    @Throws(RuntimeException::class)
    abstract suspend fun execute(param: Param): OperationResult<Type>

    /**
     * Any Exception from execute, including CancellationException, is returned as
     * OperationResult.error instead of being thrown.
     */
    suspend operator fun invoke(param: Param): OperationResult<Type> {
        return try {
            withContext(coroutineDispatcher) { execute(param) }
        } catch (ex: Exception) {
            OperationResult.failure(ex)
        }
    }
}
