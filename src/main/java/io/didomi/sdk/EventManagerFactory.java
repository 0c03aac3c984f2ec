package io.didomi.sdk;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds an EventsRepositoryProvider directly instead of a Provider, and asks it afresh on every get().
 */
public final class EventManagerFactory implements Provider {
  private final EventsRepositoryProvider sourceProvider;

  private EventManagerFactory(EventsRepositoryProvider eventsRepositoryProvider) {
    this.sourceProvider = eventsRepositoryProvider;
  }

  @Override
  public EventManager get() {
    return provideEventManager(this.sourceProvider);
  }

  public static EventManagerFactory create(EventsRepositoryProvider eventsRepositoryProvider) {
    return new EventManagerFactory(eventsRepositoryProvider);
  }

  public static EventManager provideEventManager(EventsRepositoryProvider eventsRepositoryProvider) {
    EventManager eventManager = eventsRepositoryProvider.getEventsRepository();
    // The manager passes through Preconditions.checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(eventManager);
    return eventManager;
  }
}
