package io.didomi.sdk;

import unnamed.a90;
import unnamed.xl5;

/**
 * Holds an EventsRepositoryProvider directly instead of an xl5, and asks it afresh on every get().
 */
public final class EventManagerFactory implements xl5 {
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
    EventManager eventManager = eventsRepositoryProvider.provideEventManager();
    // The manager passes through a90.r before it is returned.
    a90.r(eventManager);
    return eventManager;
  }
}
