package se.synenia.prenly.domain.model

/**
 * A failed server request. cause is the underlying exception; code is the server's lower-case
 * error code where one applies.
 */
sealed class HttpError(cause: Throwable, message: String?) : Exception(message, cause) {

    /** The server could not be reached, or the connection failed. */
    class ServerUnreachableError @JvmOverloads constructor(cause: Throwable, message: String? = null) : HttpError(cause, message)

    class InternalServerError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)

    /** Too many requests; the client should wait retryInSeconds before trying again. */
    class TooManyRequestsError @JvmOverloads constructor(
        cause: Throwable,
        message: String,
        val code: String,
        val retryInSeconds: Int = 0
    ) : HttpError(cause, message)

    class NotFoundError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)

    class InvalidAuthTokenError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)

    class InvalidContextTokenError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)

    class ValidationFailedError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)

    class InvalidParameterError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)

    class NoValidClientError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)

    class AccessDeniedForUserError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)

    class AccessDeniedForClientError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)

    class AccessDeniedError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)

    class PurchaseValidationFailedError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)

    /** The user has logged in on as many devices as allowed. */
    class MaxUserTokensReached(cause: Throwable) : HttpError(cause, null)

    class VoucherRedeemError(cause: Throwable, message: String, val reason: Reason) : HttpError(cause, message) {
        enum class Reason {
            INVALID_CODE,
            ALREADY_REDEEMED_ON_THIS_UNIT,
            REDEEM_PERIOD_NOT_STARTED,
            REDEEM_PERIOD_ENDED,
            REDEMPTION_LIMIT_REACHED,
            UNKNOWN
        }
    }

    /** This version of the app is no longer supported and must be updated. */
    class AppVersionDeprecatedError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)

    /** Any other error the server reported. */
    class PrenlyHttpError(cause: Throwable, message: String, val code: String) : HttpError(cause, message)
}
