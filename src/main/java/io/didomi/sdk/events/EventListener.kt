package io.didomi.sdk.events

import io.didomi.sdk.functionalinterfaces.DidomiEventListener

/** A [DidomiEventListener] to extend, overriding only the events of interest. */
open class EventListener : DidomiEventListener

/** A listener removed after the first ready or error event it receives. */
open class InitializationEventListener : EventListener()
