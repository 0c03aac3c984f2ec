/*
 * Wraps a greenrobot bus, so a subscriber receives only the events posted through the same
 * instance it registered with. getDefault builds one shared instance lazily, and each other method
 * passes straight to the wrapped bus. The bus is built with NamedSubscriberIndex, which greenrobot
 * consults for each class it registers. For a class where the index answers null, greenrobot uses
 * its own annotation lookup instead.
 */
package se.synenia.media.reader.thread;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: greenrobot's EventBus, whose subscribers are found by method name as the
 * app's subscribers declare them (public one-parameter onEvent, onEventMainThread,
 * onEventBackgroundThread, onEventAsync), as well as by {@code @Subscribe}.
 */
public class EventBus {

    private static volatile EventBus defaultInstance;

    private final org.greenrobot.eventbus.EventBus bus;

    public EventBus() {
        bus = org.greenrobot.eventbus.EventBus.builder()
                .addIndex(new NamedSubscriberIndex())
                .build();
    }

    public static EventBus getDefault() {
        // This is double-checked locking: the volatile read skips the lock once the bus exists,
        // and the second read under the lock stops two threads from each building a bus.
        EventBus instance = defaultInstance;
        if (instance == null) {
            synchronized (EventBus.class) {
                instance = defaultInstance;
                if (instance == null) {
                    instance = new EventBus();
                    defaultInstance = instance;
                }
            }
        }
        return instance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public boolean hasSubscriberForEvent(Class<?> eventClass) {
        return bus.hasSubscriberForEvent(eventClass);
    }

    /**
     * Lists a class's own onEvent* methods with the thread each name asks for; null when it has
     * none, so that its {@code @Subscribe} methods are looked up instead.
     */
    private static final class NamedSubscriberIndex implements SubscriberInfoIndex {

        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            List<SubscriberMethodInfo> methods = new ArrayList<>();
            for (Method method : subscriberClass.getDeclaredMethods()) {
                ThreadMode threadMode = threadModeOf(method.getName());
                int modifiers = method.getModifiers();
                // Bridge and synthetic methods are skipped, because a generic bridge such as
                // onEvent(Object) would catch every posted event. A method needs exactly one
                // parameter, the event type it is keyed on, so onEvent(A) and onEvent(B) both
                // count.
                if (threadMode == null
                        || !Modifier.isPublic(modifiers)
                        || Modifier.isStatic(modifiers)
                        || method.isBridge()
                        || method.isSynthetic()
                        || method.getParameterTypes().length != 1) {
                    continue;
                }
                methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0], threadMode));
            }
            // Once info is returned, greenrobot does not scan this class itself, so a class with
            // both named and @Subscribe methods gets only its named ones registered.
            if (methods.isEmpty()) {
                return null;
            }
            return new SimpleSubscriberInfo(subscriberClass, true, methods.toArray(new SubscriberMethodInfo[0]));
        }

        /**
         * POSTING runs on the posting thread and MAIN on the main thread. BACKGROUND runs on a
         * background thread when the event is posted from the main thread, otherwise on the
         * posting thread. ASYNC always runs on a separate thread. Any other name is not a
         * subscriber.
         */
        private static ThreadMode threadModeOf(String methodName) {
            switch (methodName) {
                case "onEvent":
                    return ThreadMode.POSTING;
                case "onEventMainThread":
                    return ThreadMode.MAIN;
                case "onEventBackgroundThread":
                    return ThreadMode.BACKGROUND;
                case "onEventAsync":
                    return ThreadMode.ASYNC;
                default:
                    return null;
            }
        }
    }
}
