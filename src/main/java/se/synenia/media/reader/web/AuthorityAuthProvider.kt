/*
 * Turns the callback-based login and logout of the authority that AuthorityFactory returns into
 * suspend calls. Both go through the private run, which moves to the main thread, starts the
 * action with a new callback and suspends until that callback reports success or failure.
 */
package se.synenia.media.reader.web

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.prenly.domain.auth.AuthProvider

/**
 * [AuthProvider] through the configured authority: its login dialog or OAuth flow, its logout.
 */
class AuthorityAuthProvider : AuthProvider {
    override suspend fun login() = run { authority, callback -> authority.login(callback) }

    override suspend fun logout() = run { authority, callback -> authority.logout(callback) }

    private suspend fun run(start: (BaseAuthority, BaseAuthority.Callback) -> Unit) = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            start(AuthorityFactory.getAuthority(), object : BaseAuthority.Callback {
                override fun success() = continuation.resume(Unit)

                // UNSUPPORTED becomes UnsupportedOperationException, so callers can tell an app
                // without login apart from a failed attempt; any other reason becomes
                // IllegalStateException carrying the reason.
                override fun failure(reason: BaseAuthority.FailureReason) = continuation.resumeWithException(
                    if (reason == BaseAuthority.FailureReason.UNSUPPORTED) UnsupportedOperationException("No login in this app")
                    else IllegalStateException("Authority failed: $reason")
                )
            })
        }
    }
}
