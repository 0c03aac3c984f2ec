/*
 * Receives the signals of one inner source on behalf of a FlatMapSubscriber, buffering items in
 * queue and calling the parent's drain after each accepted signal. Each inner keeps the index it
 * was created with. Items and completion are dropped unless that index still equals
 * parent.currentIndex, and errors in that case go to ErrorHooks. onSubscribe must set queue first,
 * because until then onNext ignores items. The queue and done fields are volatile so that other
 * threads see their updates.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class FlatMapInnerSubscriber extends AtomicReference implements InnerSubscriber {
    public final FlatMapSubscriber parent;
    public final long index;
    public final int prefetch;
    public volatile ValueQueue queue;
    public volatile boolean done;

    public FlatMapInnerSubscriber(FlatMapSubscriber flatMapSubscriber, long j, int i) {
        this.parent = flatMapSubscriber;
        this.index = j;
        this.prefetch = i;
    }

    @Override
    public final void onSubscribe(SubscriptionHandle subscription) {
        // setOnce fails for a second subscription, which leaves queue and done untouched.
        if (SubscriptionHandles.setOnce(this, subscription)) {
            if (subscription instanceof FusedHandle) {
                FusedQueue queueSubscription = (FusedHandle) subscription;
                // 7 asks for any fusion mode; 1 is synchronous, 2 is asynchronous.
                int fusionMode = queueSubscription.requestFusion(7);
                if (fusionMode == 1) {
                    this.queue = queueSubscription;
                    this.done = true;
                    this.parent.drain();
                    return;
                } else {
                    if (fusionMode == 2) {
                        this.queue = queueSubscription;
                        return;
                    }
                }
            }
            // Reached when no fusion was granted, or a mode other than 1 or 2: items then arrive
            // through onNext into an array queue sized by prefetch.
            this.queue = new ArrayBackedQueue(this.prefetch);
        }
    }

    @Override
    public final void onNext(Object value) {
        ValueQueue queue = this.queue;
        FlatMapSubscriber flatMapSubscriber = this.parent;
        // Signals from an inner source that is no longer the current one are ignored.
        if (this.index == flatMapSubscriber.currentIndex && queue != null) {
            // A null value is not queued but still triggers drain.
            if (value != null) {
                queue.offer(value);
            }
            flatMapSubscriber.drain();
        }
    }

    @Override
    public final void onError(Throwable th) {
        FlatMapSubscriber flatMapSubscriber = this.parent;
        flatMapSubscriber.getClass();
        // Only the first accepted error from the current inner goes through here. It disposes the
        // parent's upstream and marks both parent and inner done, so that drain can finish.
        if (this.index == flatMapSubscriber.currentIndex && flatMapSubscriber.errors.tryAdd(th)) {
            flatMapSubscriber.upstream.dispose();
            flatMapSubscriber.done = true;
            this.done = true;
            flatMapSubscriber.drain();
            return;
        }
        ErrorHooks.onError(th);
    }

    @Override
    public final void onComplete() {
        if (this.index == this.parent.currentIndex) {
            this.done = true;
            this.parent.drain();
        }
    }
}
