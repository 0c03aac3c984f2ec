/*
 * Builds the ConsentUiCoordinator by passing each injected repository, the UI and user-choices
 * providers and the shared preferences straight to its constructor, adding no logic of its own.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.apiEvents.ApiEventsRepository
import javax.inject.Singleton

internal class ConsentUiCoordinatorFactory {
    /**
     * The javax.inject Singleton annotation marks the returned coordinator as one shared instance
     * within the injection scope that uses this factory.
     */
    @Singleton
    fun provideConsentUiCoordinator(
        configurationRepository: ConfigurationRepository,
        eventsRepository: EventsRepository,
        apiEventsRepository: ApiEventsRepository,
        consentRepository: ConsentRepositoryContract,
        uiProvider: UIProvider,
        userChoicesInfoProvider: UserChoicesInfoProvider,
        sharedPreferences: SharedPreferences,
    ): ConsentUiCoordinator {
        return ConsentUiCoordinator(
            configurationRepository,
            eventsRepository,
            apiEventsRepository,
            consentRepository,
            uiProvider,
            userChoicesInfoProvider,
            sharedPreferences,
        )
    }
}
