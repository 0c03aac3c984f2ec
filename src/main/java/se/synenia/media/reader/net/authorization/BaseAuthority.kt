/*
 * Base for login and logout providers: login and logout check hasLogin, then defer to the
 * subclass's loginInternal or logoutInternal, and the subclass later reports through loginSuccess,
 * loginFailure, logoutSuccess or logoutFailure. Each pending callback is held in an
 * AtomicReference and cleared as it is dispatched, so it receives one outcome at most.
 */
package se.synenia.media.reader.net.authorization

import android.content.Intent
import java.util.concurrent.atomic.AtomicReference
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.prenly.domain.model.Auth
import unnamed.LogHolder

abstract class BaseAuthority(private val config: Auth?) {
    /**
     * Only one pending callback per direction; a new login(callback) replaces an earlier one that
     * has not fired, and that earlier one is then never called.
     */
    private val loginCallback = AtomicReference<Callback?>(null)
    private val logoutCallback = AtomicReference<Callback?>(null)
    val userManager = UserManager

    enum class FailureReason {
        CANCELED, UNSUPPORTED, ERROR
    }

    interface Callback {
        fun success()
        fun failure(reason: FailureReason)
    }

    abstract fun loginInternal()
    abstract fun logoutInternal()

    abstract fun handleLoginCodeFromRedirect(code: String, state: String?)

    fun handleLogoutSuccessFromRedirect() {
        logoutSuccess()
    }

    fun loginSuccess() {
        Companion.dispatchCallbackSuccess(loginCallback)
        // The callback runs before the user manager records the login.
        userManager.handleLoginSuccess()
    }

    @JvmOverloads
    fun loginFailure(reason: FailureReason = FailureReason.ERROR) {
        Companion.dispatchCallbackFailure(loginCallback, reason)
    }

    fun logoutSuccess() {
        userManager.logoutRemotely(true)
        Companion.dispatchCallbackSuccess(logoutCallback)
    }

    @JvmOverloads
    fun logoutFailure(reason: FailureReason = FailureReason.ERROR) {
        Companion.dispatchCallbackFailure(logoutCallback, reason)
    }

    abstract fun onResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * False for a null config or when enabled or showLogin is false or null; login and logout then
     * fail at once with UNSUPPORTED.
     */
    fun hasLogin() = config?.enabled == true && config.showLogin == true

    fun login(callback: Callback) {
        loginCallback.set(callback)
        login()
    }

    fun logout(callback: Callback) {
        logoutCallback.set(callback)
        logout()
    }

    fun login(onOk: Runnable) {
        login(object : Callback {
            // Failures are only logged; onOk runs on success alone.
            override fun failure(reason: FailureReason) {
                LogHolder.warn("Login failed: $reason")
            }
            override fun success() {
                onOk.run()
            }
        })
    }

    fun login() {
        if (hasLogin()) {
            loginInternal()
        } else {
            loginFailure(FailureReason.UNSUPPORTED)
        }
    }

    fun logout() {
        if (hasLogin()) {
            logoutInternal()
        } else {
            logoutFailure(FailureReason.UNSUPPORTED)
        }
    }

    companion object {
        private fun dispatchCallbackSuccess(cbRef: AtomicReference<Callback?>) {
            // getAndSet(null) makes a second dispatch, for example a failure after a success, find
            // nothing and do nothing.
            val cb = cbRef.getAndSet(null)
            cb?.success()
        }

        private fun dispatchCallbackFailure(cbRef: AtomicReference<Callback?>, failureReason: FailureReason) {
            val cb = cbRef.getAndSet(null)
            cb?.failure(failureReason)
        }
    }
}
