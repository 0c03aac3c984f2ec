/*
 * Exposes one shared Async instance, which posts tasks to the main looper or runs them on a pool
 * of background threads.
 */
package se.synenia.media.reader.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work later: {@code Dispatch.async.main} on the main thread, {@code Dispatch.async.bg} on a
 * background thread.
 */
public final class Dispatch {

    public static final Async async = new Async();

    private Dispatch() {
    }

    public static final class Async {

        /**
         * The cached pool makes threads as needed and reuses idle ones; they are daemon threads,
         * so they do not keep the process alive.
         */
        private final ExecutorService background = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "Dispatch-bg");
            thread.setDaemon(true);
            return thread;
        });

        private volatile Handler mainHandler;

        private Async() {
        }

        public void main(Runnable task) {
            // The handler is made on first use; two racing callers may each make one, and both
            // post to the main looper.
            Handler handler = mainHandler;
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
                mainHandler = handler;
            }
            handler.post(task);
        }

        public void bg(Runnable task) {
            background.execute(task);
        }
    }
}
