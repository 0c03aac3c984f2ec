/*
 * Holds one EventsRepository, exposed through a getter annotated as a singleton.
 */
package io.didomi.sdk

import javax.inject.Singleton

internal class EventsRepositoryProvider(
    @get:Singleton val eventsRepository: EventsRepository
)
