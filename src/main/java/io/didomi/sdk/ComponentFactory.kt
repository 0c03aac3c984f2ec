/*
 * Hands out Kotlin Lazy wrappers, each building one consent integration object from a
 * configuration loader, an event manager, a reflection loader and, in three of the four methods,
 * an Android context. Nothing is constructed until the Lazy's value is first read, and every call
 * returns a fresh Lazy, so calling one method twice yields two separate instances.
 */
package io.didomi.sdk

import android.content.Context

/**
 * Creates lazily initialized components. A reflection helper given at construction
 * takes precedence over the one passed to each factory method.
 */
internal class ComponentFactory(
    private val reflectionHelper: SdkReflectionLoader? = null
) {

    /**
     * Lazily creates an [AirbridgeTracker]
     */
    fun createConfigurationComponent(
        configurationRepository: ConfigLoader,
        eventsRepository: EventManager,
        reflectionHelper: SdkReflectionLoader
    ) = lazy {
        // The helper is chosen when the value is first read: with ComponentFactory() the argument
        // given here is used, and with ComponentFactory(x) it is always x.
        AirbridgeTracker(
            configurationRepository,
            eventsRepository,
            this.reflectionHelper ?: reflectionHelper
        )
    }

    /**
     * Lazily creates an [AppsFlyerConsentManager]
     */
    fun createContextComponent(
        context: Context,
        configurationRepository: ConfigLoader,
        eventsRepository: EventManager,
        reflectionHelper: SdkReflectionLoader
    ) = lazy {
        // The context stays held by the lambda until the Lazy's value is first read.
        AppsFlyerConsentManager(
            context,
            configurationRepository,
            eventsRepository,
            this.reflectionHelper ?: reflectionHelper
        )
    }

    /**
     * Lazily creates a [BranchConsentIntegration]
     */
    fun createConsentComponent(
        context: Context,
        configurationRepository: ConfigLoader,
        eventsRepository: EventManager,
        reflectionHelper: SdkReflectionLoader
    ) = lazy {
        BranchConsentIntegration(
            context,
            configurationRepository,
            eventsRepository,
            this.reflectionHelper ?: reflectionHelper
        )
    }

    /**
     * Lazily creates a [FirebaseConsentManager]
     */
    fun createStorageComponent(
        context: Context,
        configurationRepository: ConfigLoader,
        eventsRepository: EventManager,
        reflectionHelper: SdkReflectionLoader
    ) = lazy {
        FirebaseConsentManager(
            context,
            configurationRepository,
            eventsRepository,
            this.reflectionHelper ?: reflectionHelper
        )
    }
}
