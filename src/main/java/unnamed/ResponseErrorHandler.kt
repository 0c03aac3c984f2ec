package unnamed

import io.reactivex.rxjava3.core.Observable
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.model.net.ApiEmptyResponse
import se.synenia.prenly.domain.model.net.DataResult

/**
 * Turns a server call into results: each item a success, the call's error a failure carrying what
 * the [ErrorMapper] makes of it. A token the server no longer accepts ends the local session, unless
 * another sign-in has replaced it meanwhile; a refused purchase is reported to the [PurchaseListener].
 */
class ResponseErrorHandler(
    private val tokenRefresher: TokenRefresher,
    private val purchaseListener: PurchaseListener,
    private val errorMapper: ErrorMapper
) {
    fun <T : Any> toDataResults(source: Observable<T>): Observable<DataResult<T>> = Observable.defer {
        val sentToken = tokenRefresher.currentToken
        source.map { DataResult.success(it) }
            .onErrorReturn { DataResult.failure(handle(it, sentToken)) }
    }

    fun <T : Any> toEmptyResponses(source: Observable<T>): Observable<ApiEmptyResponse> = Observable.defer {
        val sentToken = tokenRefresher.currentToken
        source.map { ApiEmptyResponse.success() }
            .onErrorReturn { ApiEmptyResponse.failure(handle(it, sentToken)) }
    }

    private fun handle(throwable: Throwable, sentToken: String): Throwable {
        val error = errorMapper.map(throwable)
        when (error) {
            is HttpError.InvalidAuthTokenError -> tokenRefresher.logoutLocallyIf(sentToken)
            is HttpError.PurchaseValidationFailedError -> purchaseListener.purchaseValidationFailed(error.code)
            else -> Unit
        }
        return error
    }
}
