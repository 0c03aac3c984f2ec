/*
 * Bundles up to thirty suspend bodies into one coroutine class, chosen by caseIndex; values of 29
 * or more all run the last body. invoke calls create to copy the captured values into a fresh
 * instance for the same caseIndex, then starts that copy's invokeSuspend. Each body uses label as
 * its resume point. It stores the next label before a suspending call and returns the suspension
 * marker if the callee suspends. On resumption it rechecks the incoming result and carries on
 * after that call. The first and second slots mean something different in each body, and some
 * bodies write first again before suspending so a value is still there after resumption.
 */
package unnamed

import android.app.Activity
import android.net.ConnectivityManager
import android.util.Log

import androidx.compose.ui.window.PopupLayout

import se.synenia.media.audio.service.AudioService
import se.synenia.prenly.domain.advertising.model.StartPageAdsConfiguration
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.model.startpage.AdsFingerprint

/**
 * Several suspend lambdas sharing one class; [caseIndex] selects the body that runs.
 * [first] and [second] hold the captured values of the selected body.
 */
class MultiSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
  /**
   * Starts at 0 and holds the value stored just before the pending suspending call. A value a body
   * never stores makes that body throw IllegalStateException.
   */
  @JvmField var label: Int = 0
  /**
   * Fixed per instance and passed unchanged by create, so the copy that runs always executes the
   * same body as its template.
   */
  @JvmField val caseIndex: Int
  /**
   * Holds a captured value, or the lambda's argument for bodies whose create passes value. Some
   * bodies overwrite it before suspending, with null or with the same scope.
   */
  @JvmField var first: Any? = null
  /**
   * Never reassigned after construction, so bodies read it again after each resumption instead of
   * keeping local copies.
   */
  @JvmField val second: Any?

  constructor(second: Any?, result: Continuation<Any?>?, caseIndex: Int) : super(2, result) {
    this.caseIndex = caseIndex
    this.second = second
  }

  /**
   * Delegates first so caseIndex and second are assigned, then stores the captured first value.
   */
  constructor(first: Any?, second: Any?, result: Continuation<Any?>?, caseIndex: Int) : this(second, result, caseIndex) {
    this.first = first
  }

  /**
   * Each result starts with label 0, so every invoke runs its body from the top. Bodies 2, 4, 5,
   * 6, 7, 11, 12, 15, 16, 23, 25, 26 and 27 take value as first. The rest copy the template's
   * first and ignore value.
   */
  public override fun create(value: Any?, completion: Continuation<*>?): Continuation<Any?> {
    val completion = completion as Continuation<Any?>?
    return when (caseIndex) {
      0 -> MultiSuspendLambda(first, second, completion, 0)
      1 -> MultiSuspendLambda(first, second, completion, 1)
      2 -> MultiSuspendLambda(second, completion, 2).apply { this.first = value }
      3 -> MultiSuspendLambda(first, second, completion, 3)
      4 -> MultiSuspendLambda(second, completion, 4).apply { this.first = value }
      5 -> MultiSuspendLambda(second, completion, 5).apply { this.first = value }
      6 -> MultiSuspendLambda(second, completion, 6).apply { this.first = value }
      7 -> MultiSuspendLambda(second, completion, 7).apply { this.first = value }
      8 -> MultiSuspendLambda(first, second, completion, 8)
      9 -> MultiSuspendLambda(first, second, completion, 9)
      10 -> MultiSuspendLambda(first, second, completion, 10)
      11 -> MultiSuspendLambda(second, completion, 11).apply { this.first = value }
      12 -> MultiSuspendLambda(second, completion, 12).apply { this.first = value }
      13 -> MultiSuspendLambda(first, second, completion, 13)
      14 -> MultiSuspendLambda(first, second, completion, 14)
      15 -> MultiSuspendLambda(second, completion, 15).apply { this.first = value }
      16 -> MultiSuspendLambda(second, completion, 16).apply { this.first = value }
      17 -> MultiSuspendLambda(first, second, completion, 17)
      18 -> MultiSuspendLambda(first, second, completion, 18)
      19 -> MultiSuspendLambda(first, second, completion, 19)
      20 -> MultiSuspendLambda(first, second, completion, 20)
      21 -> MultiSuspendLambda(first, second, completion, 21)
      22 -> MultiSuspendLambda(first, second, completion, 22)
      23 -> MultiSuspendLambda(second, completion, 23).apply { this.first = value }
      24 -> MultiSuspendLambda(first, second, completion, 24)
      25 -> MultiSuspendLambda(second, completion, 25).apply { this.first = value }
      26 -> MultiSuspendLambda(second, completion, 26).apply { this.first = value }
      27 -> MultiSuspendLambda(second, completion, 27).apply { this.first = value }
      28 -> MultiSuspendLambda(first, second, completion, 28)
      else -> MultiSuspendLambda(first, second, completion, 29)
    }
  }

  /**
   * If p2 is not a Continuation, the cast throws ClassCastException. Only the copy's label
   * advances; the receiving instance acts as a template and is never run. Unit passes
   * throwOnFailure on the first step.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? =
    (create(p1, p2 as Continuation<*>) as MultiSuspendLambda).invokeSuspend(Unit)

  public override fun invokeSuspend(`$result`: Any?): Any? {
    // Compared by identity: a callee returning this marker has parked the continuation and will
    // later resume it by calling invokeSuspend with the outcome.
    val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
    when (caseIndex) {
      0 -> {
        if (label == 0) {
          // On the first entry the argument is Unit. On a later entry a failure result is rethrown
          // here.
          ResultKt.throwOnFailure(`$result`)
          val source = first as EventSource
          val event = second as EnterEvent
          // Set before calling emit, so a resumption lands in the label 1 branch instead of
          // emitting a second time.
          label = 1
          if (source.emit(event, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          // Reached only when label holds a value this body never stores.
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Returned both after a direct completion and after a resumption; the value emit produced
        // is discarded.
        return Unit
      }

      // Same shape as body 0; only the event type cast from second differs.
      1 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val source = first as EventSource
          val event = second as ExitEvent
          label = 1
          if (source.emit(event, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Returns the start page ad configuration. It reuses the cache when the request's startPage
      // equals the cached one, and otherwise asks the repository and caches a successful answer.
      2 -> {
        val cache: StartPageAdsCache = second as StartPageAdsCache
        val configurationRequest: AdsRequest = first as AdsRequest
        val response: Any?
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val settings = configurationRequest.settings
          val requestFingerprint: AdsFingerprint? = configurationRequest.settings.adsFingerprint
          // A missing fingerprint or startPage returns the request's adsEnabled flag with an empty
          // list and leaves the cache untouched.
          if (requestFingerprint?.startPage == null) {
            return StartPageAdsConfiguration(settings.adsEnabled, emptyList())
          }
          val fingerprint: AdsFingerprint? = settings.adsFingerprint
          // Reads the fingerprint again. An equal cached id returns the cached configuration, or
          // an empty one if none was stored. Example: cached startPage 7 and requested startPage 7
          // skip the repository entirely.
          if (Intrinsics.areEqual(cache.startPageId, fingerprint?.startPage)) {
            return cache.configuration ?: StartPageAdsConfiguration(settings.adsEnabled, emptyList())
          }
          val repository: Repository = cache.repository
          // Stored back into first so the request is still reachable after resumption, when the
          // body reads first again at its top.
          first = configurationRequest
          label = 1
          response = repository.startPageAds(this)
          if (response === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
          // After suspension the repository's response arrives as the resume argument.
          response = `$result`
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val result = response as DataResult<*>
        // Only a success replaces the cache. A failure returns an empty list and keeps the
        // previous entry, so the next mismatching request asks the repository again.
        if (result.indicatesSuccess()) {
          val configuration: StartPageAdsConfiguration =
            StartPageAdsConfiguration(configurationRequest.settings.adsEnabled, result.data as List<Nothing>)
          // The id comes from this request, so a later request with the same startPage hits the
          // cache.
          cache.startPageId = configurationRequest.settings.adsFingerprint?.startPage
          cache.configuration = configuration
          return configuration
        } else {
          return StartPageAdsConfiguration(configurationRequest.settings.adsEnabled, emptyList())
        }
      }

      // Waits for one frame, then collects the owner's state source into second's listener.
      // Collection is not expected to return, so both a direct return and a label 2 resumption
      // throw.
      3 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          label = 1
          // Waits for the next frame before subscribing.
          if (Intrinsics.A(context).awaitFrame(FrameCallbackAdapter(FrameCallbacks.startFrame, 0), this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else if (label == 2) {
          ResultKt.throwOnFailure(`$result`)
          // A normal resumption at label 2 means collection ended, which this body treats as
          // impossible.
          throw UnreachableException(5)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // A null state source ends the body with Unit without subscribing.
        val stateSource = (first as StateOwner).stateSource() ?: return Unit
        val collector = ForwardingCollector(second as StateListener, 0)
        label = 2
        if (EventFlow.collect(stateSource as EventFlow, collector, this) === suspended) {
          return suspended
        }
        throw UnreachableException(5)
      }

      // Registers a default network callback with the ConnectivityManager held in second, then
      // suspends in awaitClose with a close action that holds both the holder and the callback.
      4 -> {
        val callbackHolder: ListenerHolder = second as ListenerHolder
        val producer: FlowProducer = first as FlowProducer
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val networkCallback: DefaultNetworkCallback = DefaultNetworkCallback(callbackHolder, producer)
          (callbackHolder.target as ConnectivityManager).registerDefaultNetworkCallback(networkCallback)
          val closeAction = CallbackCloseAction(1, callbackHolder, networkCallback)
          // Cleared before suspending so this instance no longer references the producer while
          // waiting; awaitClose was already given it.
          first = null
          label = 1
          if (ProducerUtils.awaitClose(producer, closeAction, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Starts the handle's request, records it as pending and suspends on a cancellable waiter.
      // Cancellation runs a handler built from the scope and handle.
      5 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val scope = first as RequestScope
          val handle = second as RequestHandle
          first = scope
          label = 1
          // The waiter wraps the intercepted continuation, so its resumption goes through this
          // coroutine's dispatcher.
          val waiter = CancellableWaiter(1, ContinuationUtils.intercepted(this))
          waiter.initCancellability()
          val controller = handle.controller
          val request = controller.request
          request.start()
          val activeRequest = ActiveRequest(controller, request)
          controller.pending.set(activeRequest)
          waiter.invokeOnCancellation(CancelHandler(5, scope, handle))
          // getResult returns the marker while still waiting. If the waiter resumes normally, the
          // body throws UnreachableException after throwOnFailure.
          if (waiter.getResult() === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        throw UnreachableException(5)
      }

      // Re-reads the popup's screen location after each frame while the scope is active and calls
      // k only when the location changed.
      6 -> {
        val scope: CoroutineScope
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          scope = first as CoroutineScope
        } else if (label == 1) {
          scope = first as CoroutineScope
          ResultKt.throwOnFailure(`$result`)
          // A resumption after a frame does the comparison here before re-entering the loop.
          val popup = second as PopupLayout
          val position = popup.A
          val oldX = position[0]
          val oldY = position[1]
          // getLocationOnScreen overwrites the array in place, which is why the old coordinates
          // are copied out first. Example: stored (100, 40) and new (100, 52) differ in y, so k
          // runs.
          popup.l.getLocationOnScreen(position)
          if (oldX != position[0] || oldY != position[1]) {
            popup.k()
          }
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Re-checks the popup position on every frame while the scope is active.
        while (ScopeUtils.isActive(scope)) {
          // Saved before each wait so the scope is available in the label 1 branch after
          // resumption.
          first = scope
          label = 1
          // A frame element already present in the context makes the body throw ClassCastException
          // before waiting.
          if (context.get(ContextKeys.frameKey) != null) {
            throw ClassCastException()
          }
          if (Intrinsics.A(context).awaitFrame(FrameCallbacks.popupFrame, this) === suspended) {
            return suspended
          }
          // Reached when awaitFrame returns without suspending; it performs the same comparison as
          // the resume branch.
          val popup = second as PopupLayout
          val position = popup.A
          val oldX = position[0]
          val oldY = position[1]
          popup.l.getLocationOnScreen(position)
          if (oldX == position[0] && oldY == position[1]) {
            continue
          }
          popup.k()
        }
        // Reached once the scope is no longer active.
        return Unit
      }

      // Requests update info for this package from the service, forwards the task's success and
      // failure to the producer, then suspends in awaitClose until the producer closes.
      7 -> {
        val group: UpdateManager = second as UpdateManager
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val producer = first as FlowProducer
          val infoForwarder = UpdateInfoForwarder(producer, group)
          val scopeCallback = ScopeCallback(producer, 10)
          val updateListener = UpdateListener(infoForwarder, scopeCallback)
          val managerImpl = group as UpdateManagerImpl
          val service = managerImpl.service
          val packageName = managerImpl.context.packageName
          val connection = service.connection
          val task: UpdateTask
          // With no connection, the task fails at once with UpdateException(-9). The error is
          // logged only when the tag is loggable at priority 6, which is Log.ERROR.
          if (connection == null) {
            val logger = UpdateService.logger
            val args = arrayOf<Any?>(-9)
            if (Log.isLoggable("PlayCore", 6)) {
              Log.e("PlayCore", PlayLogger.format(logger.tag, "onError(%d)", args))
            }
            task = TaskUtils.forException(UpdateException(-9))
          } else {
            UpdateService.logger.info("requestUpdateInfo(%s)", packageName)
            val taskSource = TaskSource()
            val serviceCall = ServiceCall(service, taskSource, packageName, taskSource)
            // The request is posted to the connection's handler rather than run on this thread,
            // and task is read from the same taskSource both calls receive.
            val postedCall = ServiceCall(connection, taskSource, taskSource, serviceCall, 2)
            connection.handler().post(postedCall)
            task = taskSource.task
          }
          val successListener = ListenerHolder(producer, group, updateListener, 6)
          // Both listeners are attached with the main-thread executor.
          val executor = TaskExecutors.mainThread
          task.addOnSuccessListener(executor, successListener)
          task.addOnFailureListener(executor, FailureForwarder(producer, 15))
          // The close action holds the group and the update listener and is handed to awaitClose.
          val closeAction = CloseAction(7, group, updateListener)
          label = 1
          if (ProducerUtils.awaitClose(producer, closeAction, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Enqueues the captured list into the service's audio queue and finishes once enqueue
      // returns or resumes.
      8 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val queue = (first as AudioService).audioQueue
          val items = second as ArrayList<*>
          label = 1
          if (queue.enqueue(items, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Plays the track in second on the service's queue. If an entry with the same id is already
      // queued, playback resumes from that entry's position.
      9 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val queue = (first as AudioService).audioQueue
          val track = second as AudioTrack
          label = 1
          var match: Any? = null
          for (entry in queue.entries) {
            // The first entry with an equal id wins. No match leaves null, and the start position
            // falls back to 0.
            if ((entry as QueueEntry).track.id == track.id) {
              match = entry
              break
            }
          }
          val matchedEntry = match as QueueEntry?
          // Resumes from the stored position when the track is already queued.
          if (queue.playTrack(track, -1, matchedEntry?.position ?: 0L, true, this) === suspended) {
            return suspended
          }
          return Unit
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
          return Unit
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
      }

      // Calls the block in first with the service's audio queue as its first argument and this
      // coroutine as the continuation. The block's result is discarded.
      10 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val block = first as Function2<Any?, Any?, Any?>
          val queue = (second as AudioService).audioQueue
          label = 1
          if (block.invoke(queue, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Waits 1000 ms, then runs AudioServiceTask on the IO dispatcher, repeating until the scope
      // is inactive. Label 1 means a delay just finished; label 2 means a task just finished.
      11 -> {
        val scope: CoroutineScope = first as CoroutineScope
        // Label 2 re-enters here after a task, so the activity check and the next delay are shared
        // with the first run. The period is therefore one second plus the task's run time.
        if (label == 0 || label == 2) {
          ResultKt.throwOnFailure(`$result`)
          if (!ScopeUtils.isActive(scope)) {
            return Unit
          }
          first = scope
          label = 1
          if (DelayUtils.delay(1000L, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Runs the service task once a second while the scope is active.
        while (true) {
          val task = AudioServiceTask(second as AudioService, null, 1)
          first = scope
          label = 2
          // Suspends until the task finishes on the IO dispatcher; the scope is checked only after
          // that.
          if (ContextUtils.withContext(IoDispatcher.instance, task, this) === suspended) {
            return suspended
          }
          if (!ScopeUtils.isActive(scope)) {
            break
          }
          first = scope
          label = 1
          if (DelayUtils.delay(1000L, this) === suspended) {
            return suspended
          }
        }
        return Unit
      }

      // Adds a forwarder to the tracker's listener set under the tracker's lock, sends it the
      // current state, then suspends in awaitClose.
      12 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val producer = first as FlowProducer
          val lifecycleState: ConstraintSource = second as ConstraintSource
          val forwarder: StateForwarder = StateForwarder(lifecycleState, producer)
          val tracker: StateTracker = lifecycleState.tracker
          synchronized(tracker.lock) {
            // If add returns false, the forwarder is neither counted nor sent the state.
            if (tracker.listeners.add(forwarder)) {
              // The first listener starts tracking and reads the initial state.
              if (tracker.listeners.size == 1) {
                // The initial state is read under the lock before startTracking, so currentState
                // is set before tracking starts.
                tracker.currentState = tracker.readState()
                WorkLogger.get().debug(
                  StateTrackers.TAG,
                  tracker.javaClass.simpleName + ": initial state = " + tracker.currentState
                )
                tracker.startTracking()
              }
              // Every newly added forwarder receives the current state right away, not only the
              // first one.
              forwarder.onStateChanged(tracker.currentState)
            }
          }
          val closeAction = CloseAction(9, second as ConstraintSource, forwarder)
          label = 1
          if (ProducerUtils.awaitClose(producer, closeAction, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Sends the item to the sink through the bridge, suspending for as long as send suspends.
      13 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val sink = first as ChannelSink
          val item = second as ChannelItem
          label = 1
          if (ChannelBridge.send(sink, item, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Collects the source's events into a forwarding collector for second's tracker and returns
      // only when that collection ends.
      14 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val events = (first as EventSource).events
          val collector = ForwardingCollector(second as InteractionTracker, 1)
          label = 1
          if (EventFlow.collect(events, collector, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Lets the flow in second produce into the producer in first.
      15 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val producer = first as FlowProducer
          val source = second as ProducingFlow
          label = 1
          if (source.collectTo(producer, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Collects the operator flow in second into the collector in first.
      16 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val collector = first as ValueCollector
          val source = second as OperatorFlow
          label = 1
          if (source.flowCollect(collector, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Collects the value flow in first into the target in second.
      17 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val flow = first as ValueFlow
          val target = second as EmitTarget
          label = 1
          if (flow.collect(target, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      18 -> {
        val controller = first as SheetController
        // Visibility is cleared and the Runnable runs only after the animation ends, whether it
        // completed directly or by resumption.
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          // The delta is minus the current offset. Example: an offset of 120 animates by -120 and
          // ends at 0.
          val animator = controller.animator
          label = 1
          // Animates the offset back to zero.
          val outcome = animator.animateBy(0.0f - animator.offset, this)
          if (outcome === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        (controller.visibleState.state as StateValue).value = false
        (second as Runnable).run()
        return Unit
      }

      // Runs pointer detection in the scope from first, with a callback wrapping the handler from
      // second.
      19 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val scope = first as InputScope
          val handler = second as InputHandler
          val callback = InputCallback(handler, 1)
          label = 1
          if (PointerInput.detect(scope, callback, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      20 -> {
        // Waits the call's delay, checks the scheduler's scope is still active, invokes the
        // callback with the id, then removes the id from pending.
        val scheduler = second as CallScheduler
        val scheduledCall = first as ScheduledCall
        // Read from first on every entry, so it is available after resumption without being saved.
        val id = scheduledCall.id
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val delayMillis = scheduledCall.delayMillis
          label = 1
          if (DelayUtils.delay(delayMillis, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // If ensureActive throws, both the callback and the removal of id from pending are
        // skipped.
        CoroutineUtils.ensureActive((scheduler.scope as ScopeHolder).coroutineContext)
        val callback = scheduler.callback as CallbackBridge
        callback.handler.call(callback, 0, id) as Unit
        (scheduler.pending as LinkedHashMap<Any?, Any?>).remove(id)
        return Unit
      }

      // Waits for any previous job, then shows the item and toggles its visibility between 1 and 0
      // every 500 ms. If blinking is disabled, it stays visible until cancelled.
      21 -> {
        val blinkState = second as BlinkState
        // label is copied so the branch below still knows which wait just ended after label is
        // overwritten.
        val resumedAt = label
        if (resumedAt == 0) {
          ResultKt.throwOnFailure(`$result`)
          // A null previous job skips straight to the visible phase.
          val previousJob = first as JobHandle?
          if (previousJob != null) {
            label = 1
            if (CoroutineUtils.awaitJob(previousJob, this) === suspended) {
              return suspended
            }
          }
        } else if (resumedAt == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else if (resumedAt !in 2..4) {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Labels 0 and 1 both mean the previous job is done (or there was none), so both start the
        // visible phase.
        try {
          when (resumedAt) {
            0, 1 -> {
              blinkState.visibility.update(1.0f)
              if (!blinkState.blinkEnabled) {
                // Stays visible until cancelled.
                label = 2
                if (DelayUtils.awaitCancellation(this) === suspended) {
                  return suspended
                }
                throw UnreachableException(5)
              }
              label = 3
              if (DelayUtils.delay(500L, this) === suspended) {
                return suspended
              }
            }
            // Label 2 waits forever, so any resumption carries a failure, which throwOnFailure
            // rethrows into the catch.
            2 -> {
              ResultKt.throwOnFailure(`$result`)
              throw UnreachableException(5)
            }
            // Label 3 means a visible 500 ms delay just ended, so the loop starts with the hidden
            // phase.
            3 -> ResultKt.throwOnFailure(`$result`)
            else -> {
              // Label 4 means a hidden delay ended. Trace: visibility goes to 1.0, label 3 delays
              // 500 ms, then the loop sets it to 0.0.
              ResultKt.throwOnFailure(`$result`)
              blinkState.visibility.update(1.0f)
              label = 3
              if (DelayUtils.delay(500L, this) === suspended) {
                return suspended
              }
            }
          }
          // Toggles visibility every 500 ms.
          while (true) {
            blinkState.visibility.update(0.0f)
            label = 4
            if (DelayUtils.delay(500L, this) === suspended) {
              return suspended
            }
            blinkState.visibility.update(1.0f)
            label = 3
            if (DelayUtils.delay(500L, this) === suspended) {
              return suspended
            }
          }
        } catch (e: Throwable) {
          // Any failure or cancellation leaves visibility at 0 before the exception is rethrown.
          blinkState.visibility.update(0.0f)
          throw e
        }
      }

      // Refreshes custom strings for the locale in second. It skips the request when the store
      // already holds that locale saved under an hour ago, and logs and swallows every failure.
      22 -> {
        var response: Any? = null
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val store = first as CustomStringsStore
          val locale = second as String
          if (store.locale == locale) {
            // Math.abs also treats a saved time less than an hour in the future as fresh. Example:
            // 30 minutes ago gives 1,800,000 ms, under 3,600,000, so no request is made.
            val customStringsSavedAt = (first as CustomStringsStore).settings.customStringsSavedAt
            // Strings saved within the last hour are still fresh.
            if (Math.abs(System.currentTimeMillis() - customStringsSavedAt) < 3600000L) {
              return Unit
            }
          }
          // An exception thrown while starting the request is logged and ends the body with Unit.
          try {
            val repository: Repository = (first as CustomStringsStore).repository
            val requestedLocale = second as String
            label = 1
            response = repository.requestCustomStringsForLocale(requestedLocale, this)
            if (response === suspended) {
              return suspended
            }
          } catch (e: Exception) {
            LogTree.log(arrayOf())
            return Unit
          }
        } else if (label == 1) {
          // A failed resumption is handled the same way as a failure while starting the request.
          try {
            ResultKt.throwOnFailure(`$result`)
            response = `$result`
          } catch (e: Exception) {
            LogTree.log(arrayOf())
            return Unit
          }
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        try {
          val result = response as DataResult<*>
          // On success, the strings are saved for the locale before the in-memory customStrings is
          // replaced. A non-success result is only logged.
          if (result.indicatesSuccess()) {
            // A success whose data is null throws at the non-null assertion. The catch below logs
            // it, and customStrings is left unchanged.
            val data = result.data as Map<String, String>?
            CustomStringsStore.saveCustomStrings(first as CustomStringsStore, second as String, data!!)
            (first as CustomStringsStore).customStrings = data
          } else {
            LogTree.log(arrayOf())
          }
        } catch (e: Exception) {
          LogTree.log(arrayOf())
        }
        return Unit
      }

      // Dispatches the callback list in second within the scope in first.
      23 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val scope = first as DispatchScope
          val callbacks = second as List<*>
          label = 1
          if (CallbackDispatcher.dispatch(callbacks, scope, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Collects the flow in first and forwards each value to the producer in second through
      // forwarder variant 0.
      24 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val flow = first as ValueFlow
          val producer = second as FlowProducer
          val forwarder = ChannelForwarder(producer, 0)
          label = 1
          if (flow.collect(forwarder, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Same as body 24 with the slots swapped: the producer is in first, the flow is in second,
      // and the forwarder uses variant 1.
      25 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val producer = first as FlowProducer
          val flow = second as ValueFlow
          val forwarder = ChannelForwarder(producer, 1)
          label = 1
          if (flow.collect(forwarder, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Collects the replay flow into the producer through a forwarder, using collectWith.
      26 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val producer = first as FlowProducer
          val flow = second as ReplayFlow
          val forwarder = ProducerForwarder(producer, 0)
          label = 1
          if (flow.collectWith(forwarder, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      // Waits for the target's size, stores it on the resolver, then hands it to every callback
      // that was waiting.
      27 -> {
        val scope: CoroutineScope
        var response: Any? = null
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          scope = first as CoroutineScope
          val target = (second as SizeResolver).target as SizeTarget
          // Saved so the scope used as the lock is still available after resumption.
          first = scope
          label = 1
          response = target.sizeSource.awaitSize(this)
          if (response === suspended) {
            return suspended
          }
        } else if (label == 1) {
          scope = first as CoroutineScope
          ResultKt.throwOnFailure(`$result`)
          response = `$result`
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val size = response as Size
        val resolver = second as SizeResolver
        // Stores the size and takes the waiting callbacks under the scope's lock.
        val callbacks: Iterable<*> = synchronized(scope) {
          resolver.size = size
          // Copying and clearing under the lock hands each waiting callback over exactly once; the
          // callbacks themselves are invoked after the lock is released.
          val pending = ArrayList(resolver.pendingCallbacks)
          resolver.pendingCallbacks.clear()
          pending
        }
        // Each callback receives the width, then the height, of the same size.
        for (callback in callbacks) {
          (callback as SizeReadyCallback).onSizeReady(size.width, size.height)
        }
        return Unit
      }

      // Collects the source's events with a ListCollector built from a new empty list and second's
      // recorder.
      28 -> {
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val list = ArrayList<Any?>()
          val events = (first as EventSource).events
          val recorder = second as InteractionRecorder
          val collector = ListCollector(5, list, recorder)
          label = 1
          if (EventFlow.collect(events, collector, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }

      else -> {
        // Builds a flow of layout info for the activity in second and runs it on the main
        // dispatcher. It maps the flow through the observer, then collects it back into the
        // observer until the flow ends.
        val observer: LayoutObserver = first as LayoutObserver
        if (label == 0) {
          ResultKt.throwOnFailure(`$result`)
          val infoSource = observer.infoSource
          val activity = second as Activity
          val produced = CoroutineUtils.buildFlow(LayoutInfoProducer(infoSource, activity, null, 6))
          val onMain = CoroutineUtils.flowOn(produced, MainDispatcherHolder.dispatcher)
          val adapted = CoroutineUtils.adaptFlow(MappedFlow(6, onMain, observer))
          val collector = ForwardingCollector(observer, 2)
          label = 1
          if (adapted.collect(collector, this) === suspended) {
            return suspended
          }
        } else if (label == 1) {
          ResultKt.throwOnFailure(`$result`)
        } else {
          throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
    }
  }
}
