/*
 * Connects a WebView page to native login, consent, audio, push-topic and web-component features
 * through a string message channel. Construction needs the WebView to already have a view-tree
 * lifecycle owner. It then injects the version script, registers the message listener for the
 * allowed origins, and starts three collectors tied to that lifecycle that push login, consent and
 * playback events to the page. Each incoming message passes the checks in BridgeListener, is
 * decoded to a JsBridgeRequest on the IO dispatcher, and is routed by type to a handler that
 * replies with a data or error message echoing the request's type and id. The playback collector
 * writes the latest player and queue state to atomic references, and audio requests read them.
 */
package se.synenia.media.reader.web

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebView
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.ClassDiscriminatorMode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import org.koin.core.annotation.Factory
import org.koin.core.annotation.InjectedParam
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.web.model.AudioData
import se.synenia.media.reader.web.model.AudioId
import se.synenia.media.reader.web.model.AudioState
import se.synenia.media.reader.web.model.ComponentItemVisible
import se.synenia.media.reader.web.model.JsBridgeDataResponse
import se.synenia.media.reader.web.model.JsBridgeErrorResponse
import se.synenia.media.reader.web.model.JsBridgeEvent
import se.synenia.media.reader.web.model.JsBridgeMessage
import se.synenia.media.reader.web.model.JsBridgeOutData
import se.synenia.media.reader.web.model.JsBridgeRequest
import se.synenia.media.reader.web.model.PushTopicData
import se.synenia.media.reader.web.model.PushTopicIds
import se.synenia.media.reader.web.model.PushTopicItem
import se.synenia.media.reader.web.model.TYPE_EVENT_AUDIO_STATUS
import se.synenia.media.reader.web.model.TYPE_EVENT_CONSENTS_CHANGE
import se.synenia.media.reader.web.model.TYPE_EVENT_USER_LOGIN
import se.synenia.media.reader.web.model.TYPE_EVENT_USER_LOGOUT
import se.synenia.media.reader.web.model.UserDataJwt
import se.synenia.media.reader.web.model.WebContentComponentData
import se.synenia.media.reader.web.model.audioIdToExternal
import se.synenia.media.reader.web.model.audioIdToInternal
import se.synenia.media.reader.web.model.toUserConsent
import se.synenia.prenly.domain.account.service.UserDataProvider
import se.synenia.prenly.domain.auth.AuthProvider
import se.synenia.prenly.domain.consentmanagement.ConsentStatusProvider
import se.synenia.prenly.domain.consentmanagement.model.ConsentManagementReport
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.Repository.UserJwtMethodName
import se.synenia.prenly.domain.model.UserWithLoginStatus
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.webcontent.WebContentRepository
import se.synenia.prenly.domain.webcontent.model.WebContentComponentData as DomainWebContentComponentData
import kotlin.Pair as CustomDimension
import unnamed.LogHolder
import unnamed.shared

/**
 * Koin builds one bridge for each JsBridgeParams passed at injection. The bridge registers itself
 * as an EventSender only after the page first sets component data, and release() undoes that
 * registration.
 */
@Factory
class JavascriptBridge(
    private val userDataProvider: UserDataProvider,
    private val repository: Repository,
    private val webContentRepository: WebContentRepository,
    private val audioCapabilities: AudioCapabilities,
    private val authProvider: AuthProvider,
    private val consentStatusProvider: ConsentStatusProvider,
    private val appNotificationsSettings: AppNotificationSettingsManager,
    @InjectedParam private val params: JsBridgeParams,
) : WebContentRepository.EventSender {

    /**
     * One snapshot from audioSessionStatus. As a data class it compares by value, so
     * distinctUntilChanged drops repeated snapshots; its two parts are stored separately for
     * status lookups.
     */
    data class PlaybackSessionState(
        val currentPlayerState: AudioState,
        val currentQueueState: List<QueuedItem>,
    ) {
        /**
         * Only the id is used: audio status requests look for an entry whose id equals the
         * request's internal id.
         */
        data class QueuedItem(val id: String)
    }

    private val baseUrl = params.baseUrl
    private val webView = params.webView
    private val navigationController = params.navController

    /**
     * Every outgoing message is posted with this Uri. An incoming message is accepted only when
     * its origin has this Uri's authority.
     */
    private val baseUri: Uri = baseUrl.toUri()
    /**
     * Built from baseUri and passed to both the start script and the message listener.
     */
    private val allowedOrigins: Set<String> = baseUri.buildAllowedOrigins()
    private val listener = BridgeListener()

    /**
     * Copies the shared configuration and turns off lenient parsing, so malformed request JSON
     * throws and is logged. ClassDiscriminatorMode.NONE keeps type discriminator fields out of
     * encoded replies and events.
     */
    @OptIn(ExperimentalSerializationApi::class)
    private val jsonInstance = Json(Json.shared) {
        isLenient = false
        classDiscriminatorMode = ClassDiscriminatorMode.NONE
    }

    /**
     * Starts as "n/a", paused, not queued. Until the first session snapshot arrives, no real id
     * matches it, so status requests fall through to the queue check.
     */
    private val audioPlayerState = AtomicReference<AudioState>(AudioState(AUDIO_ID_NOT_AVAILABLE, "paused", false))
    private val audioQueueState = AtomicReference<List<PlaybackSessionState.QueuedItem>>(emptyList())

    /**
     * Lifecycle scope of the WebView's owner. Collectors, request handling and item-visible events
     * launched on it are cancelled when that lifecycle is destroyed.
     */
    private val coroutineScope: CoroutineScope

    init {
        // The !! means the WebView must already be attached to a view tree that has a lifecycle
        // owner; otherwise construction throws a NullPointerException.
        val lifecycleOwner = webView.findViewTreeLifecycleOwner()!!
        coroutineScope = lifecycleOwner.lifecycleScope

        // Gives pages on the allowed origins a global holding BRIDGE_VERSION.
        webView.addDocumentStartJavaScript("window.PRENLY_APP_BRIDGE_SUPPORTED_VERSION = '$BRIDGE_VERSION';", allowedOrigins)
        // Registered under JS_OBJECT_NAME; release() removes the listener by the same name.
        webView.addWebMessageListener(JS_OBJECT_NAME, listener, allowedOrigins)

        // Forward login state changes to web content
        coroutineScope.launch(Dispatchers.IO) {
            observeUserLogin(lifecycleOwner)
        }
        // Forward consent changes to web content
        coroutineScope.launch(Dispatchers.IO) {
            // onEach ignores the emitted value and reads consentReport afresh, so each change
            // sends the full current consent, or null when there is no report.
            consentStatusProvider.consentChangesFlow
                .flowWithLifecycle(lifecycleOwner.lifecycle)
                .onEach {
                    handleConsentReport(consentStatusProvider.consentReport)
                }
                .catch { LogHolder.log.error(it) }
                .collect()
        }
        // Track the audio session and forward it to web content
        coroutineScope.launch(Dispatchers.IO) {
            // Playback snapshots equal to the previous one are dropped before they reach
            // handlePlaybackState.
            audioCapabilities.audioSessionStatus()
                .flowWithLifecycle(lifecycleOwner.lifecycle)
                .distinctUntilChanged()
                .onEach { sessionState ->
                    handlePlaybackState(sessionState)
                }
                .catch { LogHolder.log.error(it) }
                .collect()
        }

    }

    /**
     * distinctUntilChangedBy always passes the first value, so the current login state is sent
     * once when collection starts. Because the filter sits after flowWithLifecycle, a repeated
     * state emitted when collection restarts is dropped.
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
            // catch ends the flow, so after an error no further login events are sent from this
            // collector.
            LogHolder.logger.log()
        }
        .collect()

    /**
     * Chooses the event name and the JWT method from isLoggedIn. For example, a logged-in status
     * gives the login event with a JWT fetched by the Login method. The nullable fetch means a
     * failed token request still posts the event, with a null payload.
     */
    private suspend fun handleUserLogin(
        status: UserWithLoginStatus,
    ) {
        // CustomDimension is kotlin.Pair imported under another name; it is destructured into the
        // event name and the method.
        val (
            eventName,
            method,
        ) = when (status.isLoggedIn) {
            true -> CustomDimension(
                TYPE_EVENT_USER_LOGIN,
                Repository.UserJwtMethodName.Login,
            )
            else -> CustomDimension(
                TYPE_EVENT_USER_LOGOUT,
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
     * A null report leads to a consent event with a null payload.
     */
    private suspend fun handleConsentReport(
        report: ConsentManagementReport?,
    ) {
        val consent = report?.toUserConsent()

        postEvent(
            event = JsBridgeEvent(
                name = TYPE_EVENT_CONSENTS_CHANGE,
                payload = consent,
            )
        )
    }

    /**
     * The atomic references are updated before the event is posted, so audio status requests see
     * this snapshot from then on.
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
                name = TYPE_EVENT_AUDIO_STATUS,
                payload = state.currentPlayerState.toExternal(),
            )
        )
    }

    /**
     * Native audio side. Ids passed to it and stored from its snapshots are internal ids; handlers
     * convert page ids with audioIdToInternal. In the play/pause and queue handlers, an
     * UnsupportedOperationException thrown here is reported to the page as "feature_disabled".
     */
    interface AudioCapabilities {
        fun audioSessionStatus(): Flow<PlaybackSessionState>
        fun handleQueueDequeueAudioRequest(audioData: AudioData)

        fun playExternalAudio(
            internalAudioId: String,
            audioUrl: String,
            imageUrl: String?,
            title: String,
            description: String,
            duration: Int
        )

        fun pause()
        fun resume()
    }

    /**
     * Called from request handlers while they run on the IO dispatcher.
     */
    interface NavigationController {
        fun showConsentDialog()
        fun showSubscriptionRequiredAlert()
    }

    /**
     * Receives every message the page posts to JS_OBJECT_NAME and hands accepted ones to
     * handleRequest.
     */
    inner class BridgeListener : WebViewCompat.WebMessageListener {
        @SuppressLint("RequiresFeature")
        override fun onPostMessage(
            view: WebView,
            message: WebMessageCompat,
            sourceOrigin: Uri,
            isMainFrame: Boolean,
            replyProxy: JavaScriptReplyProxy,
        ) {
            // Accepts only messages that come from the main frame, have the same authority as
            // baseUri, and are non-null strings. Anything else is logged with its origin and gets
            // no reply.
            if (isMainFrame
                && sourceOrigin.authority == baseUri.authority
                && message.type == WebMessageCompat.TYPE_STRING
                && message.data != null
            ) {
                val requestData = message.data ?: return
                // Handling runs asynchronously on the lifecycle scope, so onPostMessage returns at
                // once.
                coroutineScope.launch {
                    handleRequest(requestData)
                }
                return
            }
            LogHolder.log.warn(sourceOrigin.toString())
        }
    }

    /**
     * If the JSON fails to decode, the error is only logged and the page gets no reply, since no
     * request id is known.
     */
    private suspend fun handleRequest(messageData: String) {
        withContext(Dispatchers.IO) {
            try {
                val request = jsonInstance.decodeFromString<JsBridgeRequest>(messageData)
                handleRequest(request)
            } catch (e: Exception) {
                LogHolder.log.error(e)
            }
        }
    }

    /**
     * Each branch's handler posts its own reply; unknown types are handled in the else branch.
     */
    private suspend fun handleRequest(req: JsBridgeRequest) {
        when (req.type) {
            "prenly_get_user_jwt" -> handleUserDataRequest(req)
            "prenly_logout" -> handleLogoutRequest(req)
            "prenly_login" -> handleLoginRequest(req)
            "prenly_get_audio_status" -> handleAudioStatusRequest(req)
            "prenly_play_pause_audio" -> handlePlayPauseAudioRequest(req)
            "prenly_queue_dequeue_audio" -> handleQueueDequeueAudioRequest(req)
            "prenly_get_push_topics" -> handleGetPushTopicsRequest(req)
            "prenly_set_component_data" -> handleSetComponentDataRequest(req)
            "prenly_subscribe_push_topics" -> handleSubscribePushTopicsRequest(req)
            "prenly_unsubscribe_push_topics" -> handleUnSubscribePushTopicsRequest(req)
            "prenly_get_user_consent" -> handleConsentReportRequest(req)
            "prenly_show_user_consent_dialog" -> handleShowConsentDialogRequest(req)
            "prenly_show_no_access_alert" -> handleShowNoAccessAlertRequest(req)
            else -> LogHolder.log.warn("Unknown request type: ${req.type}")
                .also {
                    // Only post an error if the type looks like a Prenly request and the request can be answered
                    if (req.type?.startsWith("prenly_") == true && !req.requestId.isNullOrEmpty()) {
                        // For example, "prenly_foo" with request id "7" gets a "not_supported"
                        // error, while "foo", or "prenly_foo" without an id, is only logged.
                        val errMsg = req.toErrorResponse("not_supported")
                        webView.postWebMessage(
                            jsonInstance.encodeToString<JsBridgeMessage<JsBridgeErrorResponse.Error>>(errMsg),
                            baseUri
                        )
                    }
                }
        }
    }

    /**
     * Replies with a null payload as soon as showSubscriptionRequiredAlert returns.
     */
    private suspend fun handleShowNoAccessAlertRequest(req: JsBridgeRequest) {
        req.runWithErrorHandling { request ->
            navigationController.showSubscriptionRequiredAlert()
            val response = request.toDataResponse(null)
            postResponse(response)
        }
    }

    /**
     * Replies with a null payload as soon as showConsentDialog returns.
     */
    private suspend fun handleShowConsentDialogRequest(req: JsBridgeRequest) {
        req.runWithErrorHandling { request ->
            navigationController.showConsentDialog()
            val response = request.toDataResponse(null)
            postResponse(response)
        }
    }

    /**
     * Reads the current report at request time; when there is no report the reply carries a null
     * payload.
     */
    private suspend fun handleConsentReportRequest(req: JsBridgeRequest) {
        req.runWithErrorHandling { request ->
            val consentReport = consentStatusProvider.consentReport
            val userConsent = consentReport?.toUserConsent()
            val response = request.toDataResponse(userConsent)
            postResponse(response)
        }
    }

    private suspend fun handleAudioStatusRequest(req: JsBridgeRequest) {
        req.runWithErrorHandling { request ->
            val audioId = jsonInstance.decodeFromJsonElement<AudioId>(
                request.payload ?: throw IllegalArgumentException("Could not parse data for request")
            )
            // If the converted id is blank, the thrown exception becomes a "rejected" error whose
            // message is "Invalid audio ID".
            val audioIdValue = audioId.id.audioIdToInternal()
            if (
                audioIdValue.isBlank()
            ) {
                throw IllegalArgumentException("Invalid audio ID")
            }
            // The requested track is the current one: its stored state is returned with the id
            // converted to the page's form.
            audioPlayerState.get().let { playerState ->
                if (playerState.id == audioIdValue) {
                    val response = request.toDataResponse(playerState.toExternal())
                    postResponse(response)
                } else {
                    audioQueueState.get().let { queue ->
                        val res = queue.firstOrNull { queuedItem ->
                            queuedItem.id == audioIdValue
                        }
                        if (res != null) {
                            // The track is only queued: the reply is paused with its third field
                            // true and carries the id exactly as the page sent it.
                            val response = request.toDataResponse(
                                // Indicate that this media id is in the queue
                                AUDIO_STATE_NOT_AVAILABLE.copy(audioId.id, "paused", true)
                            )
                            postResponse(response)
                        } else {
                            // The track is neither current nor queued: the reply is the "n/a",
                            // paused, false state.
                            val response =
                                request.toDataResponse(AUDIO_STATE_NOT_AVAILABLE)
                            postResponse(response)
                        }
                    }
                }

            }
        }
    }

    /**
     * Failures map to "feature_disabled" for UnsupportedOperationException and to
     * "play_pause_audio_failed" otherwise. The reply carries no payload.
     */
    private suspend fun handlePlayPauseAudioRequest(req: JsBridgeRequest) {
        req.runWithErrorHandling({ e ->
            if (e is UnsupportedOperationException) "feature_disabled" else "play_pause_audio_failed"
        }) { request ->
            val audioData = jsonInstance.decodeFromJsonElement<AudioData>(
                request.payload ?: throw IllegalArgumentException("Could not parse data for request")
            )

            val internalAudioId = audioData.id.audioIdToInternal()
            audioPlayerState.get().let { playerState ->
                // noinspection SimplifiableConditionalExpression
                val doAudioActionOnly = when {
                    playerState.id != internalAudioId -> false
                    playerState.status == "playing" -> {
                        audioCapabilities.pause()
                        true
                    }

                    playerState.status == "paused" -> {
                        audioCapabilities.resume()
                        true
                    }

                    else -> false
                }

                if (!doAudioActionOnly) {
                    // Start this track unless the current one was just paused or resumed.
                    audioCapabilities.playExternalAudio(
                        internalAudioId,
                        audioData.audioUrl,
                        audioData.imageUrl,
                        audioData.title,
                        audioData.description,
                        audioData.duration
                    )
                }
            }
            val resData = request.toDataResponse(null)
            postResponse(resData)
        }
    }

    /**
     * The id is converted to its internal form and the other audio fields pass through unchanged;
     * the reply carries no payload.
     */
    private suspend fun handleQueueDequeueAudioRequest(req: JsBridgeRequest) {
        req.runWithErrorHandling({ e ->
            if (e is UnsupportedOperationException) "feature_disabled" else "queue_dequeue_audio_failed"
        }) { request ->
            val audioData = jsonInstance.decodeFromJsonElement<AudioData>(
                request.payload ?: throw IllegalArgumentException("Could not parse data for request")
            )
            audioCapabilities.handleQueueDequeueAudioRequest(audioData.copy(id = audioData.id.audioIdToInternal()))
            val resData = request.toDataResponse(null)
            postResponse(resData)
        }
    }

    /**
     * Reads the current settings value once and reports each topic's id, name and subscribed flag.
     */
    private suspend fun handleGetPushTopicsRequest(req: JsBridgeRequest) {
        req.runWithErrorHandling { request ->
            val appPushSettings = appNotificationsSettings.notificationSettings.value
            val pushTopics = appPushSettings.topics.map {
                PushTopicItem(
                    it.id,
                    it.name,
                    it.subscribed
                )
            }
            val pushTopicData = PushTopicData(pushTopics)
            val res = request.toDataResponse(pushTopicData)
            postResponse(res)
        }
    }

    private suspend fun handleSubscribePushTopicsRequest(req: JsBridgeRequest) {
        modifyTopicsSubscriptionState(req, isSubscribed = true)
    }

    private suspend fun handleUnSubscribePushTopicsRequest(req: JsBridgeRequest) {
        modifyTopicsSubscriptionState(req, isSubscribed = false)
    }

    /**
     * Sets the subscribed flag on every known topic whose id is listed and leaves the rest
     * unchanged. For example, topics a (off) and b (on) with a subscribe request for ["a", "z"]
     * give a on and b on; "z" is ignored.
     */
    private suspend fun modifyTopicsSubscriptionState(
        req: JsBridgeRequest,
        isSubscribed: Boolean
    ) = req.runWithErrorHandling { request ->
        val requestedIds = jsonInstance.decodeFromJsonElement<PushTopicIds>(
            request.payload ?: throw IllegalArgumentException("Could not parse data for request")
        ).ids
        val topicsState = appNotificationsSettings.notificationSettings
        val topics = topicsState.value.topics.map { topic ->
            if (topic.id in requestedIds) {
                topic.copy(subscribed = isSubscribed)
            } else {
                topic
            }
        }
        // The full topic list is passed, not only the changed entries.
        appNotificationsSettings.subscribeTopicPush(topics)
        val response = request.toDataResponse(null)
        postResponse(response)
    }

    /**
     * Stores the page's items under componentId, then registers this bridge for baseUrl so
     * component events can reach it. Registration repeats on every call.
     */
    private suspend fun handleSetComponentDataRequest(req: JsBridgeRequest) {
        req.runWithErrorHandling({ e ->
            if (e is UnsupportedOperationException) "feature_disabled" else "set_component_data_failed"
        }) { request ->
            val reqData = jsonInstance.decodeFromJsonElement<WebContentComponentData>(
                request.payload ?: throw IllegalArgumentException("Could not parse data for request")
            )
            val componentId = reqData.componentId
            val items = reqData.items

            val itemsDomain = items.map { item ->
                DomainWebContentComponentData.WebContentComponentItem(
                    item.id,
                    item.header,
                    item.imageUrl,
                    item.deeplinkUrl,
                )
            }
            val webContentComponentData = DomainWebContentComponentData(itemsDomain)
            webContentRepository.setComponentData(componentId, webContentComponentData)
            // Register this bridge to receive component events for its base URL
            webContentRepository.registerEventSender(baseUrl, this)
            val res = request.toDataResponse(null)
            postResponse(res)
        }
    }

    /**
     * login() is called only when the user is logged out. The JWT is then fetched in either case,
     * and a failed fetch throws, so the page gets "login_failed" (or "feature_disabled").
     */
    private suspend fun handleLoginRequest(req: JsBridgeRequest) {
        req.runWithErrorHandling({ e ->
            if (e is UnsupportedOperationException) "feature_disabled" else "login_failed"
        }) { request ->
            if (!userDataProvider.isLoggedIn) {
                authProvider.login()
            }
            val jwt = repository.getUserDataJwtSuspended(params.baseUrl, UserJwtMethodName.Login)
            val response = request.toDataResponse(jwt)
            postResponse(response)
        }
    }

    /**
     * logout() runs only when the user is logged in. The token fetch uses the nullable variant, so
     * only an exception from logout() itself produces "logout_failed".
     */
    private suspend fun handleLogoutRequest(req: JsBridgeRequest) {
        req.runWithErrorHandling({ e ->
            if (e is UnsupportedOperationException) "feature_disabled" else "logout_failed"
        }) { request ->
            if (userDataProvider.isLoggedIn) {
                authProvider.logout()
            }
            // Once logged out the server refuses the user's token: the answer then carries none.
            val jwt = getUserDataJwtSuspended(repository, params.baseUrl, UserJwtMethodName.Logout)
            val response = request.toDataResponse(jwt)
            postResponse(response)
        }
    }

    /**
     * A failed fetch throws and becomes a "rejected" error, or "feature_disabled" for
     * UnsupportedOperationException, with the exception's message.
     */
    private suspend fun handleUserDataRequest(req: JsBridgeRequest) {
        req.runWithErrorHandling { request ->
            val jwt = repository.getUserDataJwtSuspended(params.baseUrl, UserJwtMethodName.GetJwt)
            val response = request.toDataResponse(jwt)
            postResponse(response)
        }
    }

    /**
     * Only the listener and the event sender registration are removed here; launched collectors
     * end with the lifecycle scope.
     */
    fun release() {
        webView.removeWebMessageListener(JS_OBJECT_NAME)
        webContentRepository.unregisterEventSender(baseUrl)
    }

    /**
     * Runs block with this request. Any exception is logged and answered with an error message for
     * the same type and id; errorCodeMapper, when given, replaces the default code mapping.
     */
    private suspend fun JsBridgeRequest.runWithErrorHandling(
        errorCodeMapper: ((Exception) -> String)? = null,
        block: suspend (JsBridgeRequest) -> Unit
    ) {
        try {
            block(this)
        } catch (e: Exception) {
            // If the coroutine has been cancelled, this rethrows instead of posting an error
            // reply.
            coroutineContext.ensureActive()
            LogHolder.log.error(e)
            val errRes = if (errorCodeMapper != null) {
                toErrorResponse(e, errorCodeMapper)
            } else {
                toErrorResponse(e)
            }
            postResponse(errRes)
        }
    }

    /**
     * Passed at injection time: the page's base URL, the WebView it runs in, and the navigation
     * callbacks.
     */
    data class JsBridgeParams(
        val baseUrl: String,
        val webView: WebView,
        val navController: NavigationController,
    )

    /**
     * reified keeps D, so the generic message is encoded with its actual payload type.
     */
    private suspend inline fun <reified D> postResponse(response: JsBridgeMessage<D>) {
        val toSend = jsonInstance.encodeToString(response)
        webView.postWebMessage(toSend, baseUri)
    }

    /**
     * Events carry no request id; they are posted to the page at baseUri.
     */
    private suspend fun postEvent(event: JsBridgeEvent) {
        val toSend = jsonInstance.encodeToString(event)
        webView.postWebMessage(toSend, baseUri)
    }

    /**
     * Called back through WebContentRepository once this bridge has been registered for baseUrl.
     * For example, item "i1" in component "c" posts a "prenly_on_component_item_visible" event
     * with ("c", "i1").
     */
    override fun sendItemVisible(
        componentId: String,
        visibleItem: DomainWebContentComponentData.WebContentComponentItem,
    ) {
        // Fire and forget on the bridge scope
        coroutineScope.launch(Dispatchers.IO) {
            val event = JsBridgeEvent(
                "prenly_on_component_item_visible",
                ComponentItemVisible(componentId, visibleItem.id)
            )

            postEvent(event)
        }
    }

    companion object {

        /**
         * Maps any exception to null; the nullable JWT fetch uses it to turn failures into a null
         * payload.
         */
        private val toErrorResponse: (
            Exception,
        ) -> Nothing? = {
            null
        }

        /** The page's id of a state the player reports under its internal id. */
        private fun AudioState.toExternal() = copy(itemId = itemId.audioIdToExternal())

        /**
         * Throws the result's own error when it does not indicate success; otherwise wraps the
         * data as the JWT.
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

        /**
         * Value written into the page's global by the start script.
         */
        private const val BRIDGE_VERSION = "1.0"
        private const val AUDIO_ID_NOT_AVAILABLE = "n/a"
        /**
         * Name under which the listener is registered and later removed.
         */
        private const val JS_OBJECT_NAME = "AndroidInterface"
        /**
         * Reply for an id that is neither playing nor queued; the "queued" reply is a copy of it.
         */
        val AUDIO_STATE_NOT_AVAILABLE = AudioState(
            AUDIO_ID_NOT_AVAILABLE,
            "paused",
            false,
        )

        /**
         * Converts the Rx source to a Flow and takes its first value, mapped through
         * toUserDataJwt. A failed result throws its error, and a source that completes without a
         * value makes first() throw NoSuchElementException.
         */
        private suspend fun Repository.getUserDataJwtSuspended(
            baseUrl: String,
            methodName: UserJwtMethodName,
        ): UserDataJwt = getUserDataJwt(baseUrl, methodName)
            .asFlow()
            .map(::toUserDataJwt)
            .first()

        /** As [Repository.getUserDataJwtSuspended], with a refused or failed token as null. */
        @JvmName("getUserDataJwtOrNull")
        private suspend fun getUserDataJwtSuspended(
            repository: Repository,
            baseUrl: String,
            methodName: UserJwtMethodName,
        ): UserDataJwt? = try {
            // The JvmName keeps this function's JVM name apart from the extension above, which
            // compiles to the same parameter list.
            repository.getUserDataJwtSuspended(baseUrl, methodName)
        } catch (e: Exception) {
            // Cancellation is rethrown rather than being turned into null.
            coroutineContext.ensureActive()
            toErrorResponse.invoke(e)
        }

        /**
         * Echoes the request's type and id so the page can match the reply to its request.
         */
        private fun JsBridgeRequest.toDataResponse(payload: JsBridgeOutData?) =
            JsBridgeDataResponse(
                type,
                requestId,
                payload
            )

        /**
         * Used where the error code is fixed, such as "not_supported" for unknown request types.
         */
        private fun JsBridgeRequest.toErrorResponse(code: String, message: String? = null) =
            JsBridgeErrorResponse(
                type,
                requestId,
                JsBridgeErrorResponse.Error(code, message)
            )

        /**
         * By default the code is "feature_disabled" for UnsupportedOperationException and
         * "rejected" otherwise, and the message is the exception's own message, which may be null.
         */
        private fun JsBridgeRequest.toErrorResponse(
            exception: Exception,
            codeMapper: (Exception) -> String = { e ->
                if (e is UnsupportedOperationException) "feature_disabled" else "rejected"
            },
            messageMapper: (Exception) -> String? = Exception::message,
        ) = JsBridgeErrorResponse(
            type,
            requestId,
            JsBridgeErrorResponse.Error(
                codeMapper(exception),
                messageMapper(exception)
            )
        )
    }
}
