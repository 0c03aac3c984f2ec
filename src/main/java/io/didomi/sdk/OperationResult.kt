package io.didomi.sdk

/**
 * Utility class that helps to store the result of an operation, which can either be successful or end up in error
 **/
internal class OperationResult<T> private constructor(private val value: T?, private val failure: Throwable?) {

    companion object {
        fun <T> success(data: T): OperationResult<T> {
            return OperationResult(data, null)
        }

        fun <T> failure(error: Throwable): OperationResult<T> {
            return OperationResult(null, error)
        }

        fun <T> failure(message: String): OperationResult<T> {
            // The message is wrapped in a plain Throwable.
            return failure(Throwable(message))
        }
    }

    /**
     * A success created with null data also counts as a failure.
     */
    val isFailure: Boolean
        get() = value == null

    /**
     * Throws on a failure, and also on a success holding null.
     */
    val result: T
        get() = value ?: throw SdkInconsistentStateException("No result, error is $failure")

    /**
     * Throws when called on a success.
     */
    val error: Throwable
        get() = failure ?: throw SdkInconsistentStateException("No error, result is $value")
}
