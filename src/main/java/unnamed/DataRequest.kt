package unnamed

/** A request: the action runs only when the precondition's state carries no error. */
class DataRequest(
    val precondition: () -> RequestState,
    val action: (RequestState) -> Any?
)

/** Like [DataRequest] for a request whose success carries no data; note the action comes first. */
class EmptyRequest(
    val action: (RequestState) -> Unit,
    val precondition: () -> RequestState
)

/** What a request's precondition found; error is null when the request may go ahead. */
class RequestState(val error: RequestError? = null)

/** Why a request's precondition stopped it. */
sealed class RequestError

/** The session is not accepted: the user must log in again. */
object Unauthorized : RequestError()

/** The server refused an in-app purchase with the given error code. */
class PurchaseValidationError(val code: String) : RequestError()

fun toException(error: RequestError): Exception = when (error) {
    Unauthorized -> SecurityException("The session is not authorized; log in again")
    is PurchaseValidationError -> IllegalStateException("Purchase validation failed: ${error.code}")
}
