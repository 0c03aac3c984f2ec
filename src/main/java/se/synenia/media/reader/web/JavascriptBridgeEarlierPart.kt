/*
 * Turns login, consent and playback changes into events for the page. The playback handler stores
 * the latest player and queue state in the audio references before posting its event.
 */
package se.synenia.media.reader.web

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.onEach
import se.synenia.media.reader.web.model.JsBridgeEvent
import se.synenia.media.reader.web.model.UserDataJwt
import se.synenia.media.reader.web.model.toUserConsent
import se.synenia.prenly.domain.consentmanagement.model.ConsentManagementReport
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.UserWithLoginStatus
import se.synenia.prenly.domain.model.net.DataResult
import unnamed.CustomDimension
import unnamed.LogHolder

class JavascriptBridge {

    /**
     * The first value always passes distinctUntilChangedBy, so the current login state is sent
     * once when collection starts. After that, only a change in isLoggedIn reaches
     * handleUserLogin.
     */
    private suspend fun observeUserLogin(
        lifecycleOwner: LifecycleOwner,
    ) = repository.observeUserInfo()
        .asFlow()
        .flowWithLifecycle(lifecycleOwner.lifecycle)
        // Only react when the login state actually changes
        .distinctUntilChangedBy {
            it.isLoggedIn
        }
        .onEach(
            this::handleUserLogin
        )
        .catch {
            // catch ends the flow, so after an error no further login events are sent.
            LogHolder.logger.log()
        }
        .collect()

    /**
     * For example, a logged-out status selects the "prenly_on_user_logout" event and the Logout
     * method for the JWT fetch.
     */
    private suspend fun handleUserLogin(
        status: UserWithLoginStatus,
    ) {
        val (
            eventName,
            method,
        ) = when (status.isLoggedIn) {
            true -> CustomDimension(
                "prenly_on_user_login",
                Repository.UserJwtMethodName.Login,
            )
            else -> CustomDimension(
                "prenly_on_user_logout",
                Repository.UserJwtMethodName.Logout,
            )
        }

        val jwt: UserDataJwt? = getUserDataJwtSuspended(
            repository,
            params.baseUrl,
            method
        )

        postEvent(
            event = JsBridgeEvent(
                name = eventName,
                payload = jwt,
            )
        )
    }

    /**
     * A null report is sent as a consent event with a null payload.
     */
    private suspend fun handleConsentReport(
        report: ConsentManagementReport?,
    ) {
        val consent = report?.toUserConsent()

        postEvent(
            event = JsBridgeEvent(
                name = "prenly_on_user_consent_change",
                payload = consent,
            )
        )
    }

    /**
     * Both references are set before the event is posted, and the player state is sent exactly as
     * received.
     */
    private suspend fun handlePlaybackState(
        state: PlaybackSessionState
    ) {
        audioPlayerState.set(
            state.currentPlayerState
        )
        audioQueueState.set(
            state.currentQueueState
        )

        postEvent(
            event = JsBridgeEvent(
                name = "prenly_on_audio_status_change",
                payload = state.currentPlayerState,
            )
        )
    }

    companion object {

        /**
         * Maps any exception to null.
         */
        private val toErrorResponse: (
            Exception,
        ) -> Nothing? = {
            null
        }

        /**
         * Throws the result's error when it does not indicate success; otherwise wraps the data as
         * the JWT.
         */
        private fun toUserDataJwt(
            result: DataResult<String>
        ): UserDataJwt {
            if (!result.indicatesSuccess()) {
                throw result.error
            }

            return UserDataJwt(
                jwt = result.data
            )
        }
    }
}
