/*
 * Runs the voucher redemption screen by publishing a single UI state flow that moves between Idle,
 * Loading, Success and Error. A redemption trims the code, calls the repository, converts its Rx
 * result to a flow and maps each emission to Success or an Error carrying a string resource. A
 * too-many-requests error also starts a countdown coroutine that writes the remaining seconds into
 * a shared flow and returns the screen to Idle when time runs out. Every Error state exposes that
 * same flow. The reset methods cancel the countdown, and the non-blocking variant skips the reset
 * while a countdown is active.
 */
package se.synenia.media.reader.screens.settings.voucher

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.datetime.Clock
import org.koin.android.annotation.KoinViewModel
import se.synenia.media.reader.base.R
import se.synenia.media.reader.screens.settings.voucher.state.VoucherRedeemState
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.voucher.VoucherRepository
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@KoinViewModel
class VoucherRedeemViewModel(
    private val repository: VoucherRepository,
    internal val clock: Clock = Clock.System,
) : ViewModel() {

    internal val _uiState = MutableStateFlow<VoucherRedeemState>(VoucherRedeemState.Idle)
    val uiState: StateFlow<VoucherRedeemState> = _uiState.asStateFlow()

    /**
     * The countdown loop writes remaining seconds here and resets it to 0 when done; every Error
     * state hands out this same instance read-only.
     */
    internal val _errorRetryInSecondsFlow = MutableStateFlow<Int?>(0) // > 0 while counting down to try again
    private val errorRetryInSecondsFlow: StateFlow<Int?> = _errorRetryInSecondsFlow.asStateFlow()

    /**
     * At most one countdown is tracked; a new one cancels the old through
     * resetErrorRetryCountdownJob.
     */
    private var errorRetryCountdownJob: Job? = null

    @Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
    private fun buildErrorState(error: Throwable?): VoucherRedeemState.Error {
        // Unlisted redeem reasons map to the generic unknown-error text; any other throwable,
        // including null, maps to an_error_occurred.
        val errorMessageResourceId = when (error) {
            is HttpError.VoucherRedeemError -> {
                when (error.reason) {
                    HttpError.VoucherRedeemError.Reason.INVALID_CODE -> R.string.error_invalid_voucher_code
                    HttpError.VoucherRedeemError.Reason.REDEEM_PERIOD_NOT_STARTED -> R.string.error_redeem_period_not_started
                    HttpError.VoucherRedeemError.Reason.REDEEM_PERIOD_ENDED -> R.string.error_redeem_period_ended
                    HttpError.VoucherRedeemError.Reason.ALREADY_REDEEMED_ON_THIS_UNIT -> R.string.error_already_redeemed_on_this_unit
                    HttpError.VoucherRedeemError.Reason.REDEMPTION_LIMIT_REACHED -> R.string.error_redemption_limit_reached
                    else -> R.string.login_failed_unknown_error
                }
            }
            is HttpError.TooManyRequestsError -> {
                R.string.redeem_voucher_failed_too_many_attempts
            }
            is HttpError.NoValidClientError -> R.string.error_no_valid_client
            is HttpError.ServerUnreachableError -> R.string.toastmsg_no_internet_connection
            else -> R.string.an_error_occurred
        }
        return VoucherRedeemState.Error(errorMessageResourceId, mapErrorToRetryFlow(error))
    }

    /**
     * Used for local validation errors; passing null means no countdown is started or cancelled.
     */
    private fun buildErrorState(errorMessageResource: Int): VoucherRedeemState.Error {
        return VoucherRedeemState.Error(errorMessageResource, mapErrorToRetryFlow(null))
    }

    private fun mapErrorToRetryFlow(error: Throwable?): StateFlow<Int?> {
        return if (error is HttpError.TooManyRequestsError) {
            // The deadline is fixed once, and remaining time is recomputed from the clock on each
            // tick, so delay drift does not build up. For example, retryInSeconds 30 at time T
            // gives a deadline of T+30s; 1.2s later there are 28.8s left, which truncates to 28.
            val retryAfterInstant = clock.now() + (error.retryInSeconds.toDuration(DurationUnit.SECONDS))
            // Cancels any earlier countdown so that two loops never write the flow at once.
            resetErrorRetryCountdownJob()

            errorRetryCountdownJob = viewModelScope.launch {
                while (true) {
                    val nowInstant = clock.now()
                    val remainingSeconds = (retryAfterInstant - nowInstant).inWholeSeconds.toInt()

                    // Reaching the deadline clears the Error state back to Idle so the user can
                    // try again.
                    if (remainingSeconds <= 0) {
                        _errorRetryInSecondsFlow.value = 0
                        _uiState.value = VoucherRedeemState.Idle
                        break
                    }

                    _errorRetryInSecondsFlow.value = remainingSeconds
                    delay(1000L)
                }
            }
            // Both branches return the same flow; only the countdown side effect differs.
            errorRetryInSecondsFlow
        } else {
            errorRetryInSecondsFlow
        }
    }

    private fun resetErrorRetryCountdownJob() {
        errorRetryCountdownJob?.cancel()
        errorRetryCountdownJob = null
        _errorRetryInSecondsFlow.value = 0
    }

    fun redeemVoucher(code: String) {
        if (code.isBlank()) {
            // Does not cancel a running countdown, so its seconds stay visible, and when it ends
            // it still switches the state to Idle.
            _uiState.value = buildErrorState(R.string.please_provide_voucher_code)
            return
        }

        // Cancelling the countdown first stops a pending loop from later overwriting Loading or
        // Success with Idle.
        resetState(VoucherRedeemState.Loading)
        viewModelScope.launch {
            // Each emission replaces the state; a failure is mapped using the result's error,
            // which may start a new countdown.
            repository.redeemVoucher(code.trim()).asFlow().collect { result ->
                if (result.indicatesSuccess()) {
                    _uiState.value = VoucherRedeemState.Success
                } else {
                    _uiState.value = buildErrorState(result.error)
                }
            }
        }
    }

    fun resetState(toState: VoucherRedeemState = VoucherRedeemState.Idle) {
        resetErrorRetryCountdownJob()
        _uiState.value = toState
    }

    /**
     * Resets the state unless a retry countdown is still running.
     */
    fun resetStateIfNotBlocked(toState: VoucherRedeemState = VoucherRedeemState.Idle) {
        // A job that has completed or been cancelled reports isActive false, and a null job counts
        // as not running.
        val jobRetryInSecondsIsRunning = errorRetryCountdownJob?.isActive ?: false
        if (!jobRetryInSecondsIsRunning) {
            resetState(toState)
        }
    }
}
