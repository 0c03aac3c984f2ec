/*
 * Resumes a continuation with a result. A DispatchedContinuation goes either through its
 * dispatcher or inline on the current thread's event loop, and any other continuation is resumed
 * directly. The two dispatcher helpers wrap any throwable from the dispatcher in DispatchException
 * and rethrow it unchecked through sneakyThrow. On the inline path the loop's use count is raised
 * before the continuation runs, queued unconfined events are drained, and the count is lowered
 * once on every exit.
 */
package unnamed;

public abstract class CoroutineDispatchUtil {
    /**
     * Public sentinel Symbol instances; neither one is referenced inside this class.
     */
    public static final Symbol UNDEFINED = new Symbol("UNDEFINED", 14, false);
    public static final Symbol REUSABLE_CLAIMED = new Symbol("REUSABLE_CLAIMED", 14, false);

    public static final void resumeWithDispatch(Continuation continuation, Object result) {
        if (continuation instanceof DispatchedContinuation) {
            DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
            CoroutineDispatcher dispatcher = dispatched.dispatcher;
            Continuation delegate = dispatched.continuation;
            // A failed result is stored as CompletedExceptionally wrapping its exception, while a
            // successful result is stored as it is.
            Throwable exception = ResultUtils.exceptionOrNull(result);
            Object state;
            if (exception == null) {
                state = result;
            }
            else {
                state = new CompletedExceptionally(exception, false);
            }
            // Dispatch if needed, otherwise resume on the current event loop
            if (isDispatchNeeded(dispatcher, delegate.getContext())) {
                // State and resume mode are set on the dispatched object before it is handed to
                // the dispatcher as a Runnable, because that object carries the result into the
                // later run.
                dispatched.state = state;
                dispatched.resumeMode = 1;
                dispatchSafely(dispatcher, delegate.getContext(), dispatched);
                return;
            }
            EventLoop eventLoop = ThreadLocalEventLoop.getEventLoop();
            // At or above 2^32 the continuation is queued on the loop with dispatchUnconfined
            // instead of running inline on this call.
            if (eventLoop.useCount >= 4294967296L) {
                dispatched.state = state;
                dispatched.resumeMode = 1;
                eventLoop.dispatchUnconfined(dispatched);
            }
            else {
                // On this path the count is lowered exactly once. It is lowered at the end after a
                // normal run or after a handled exception, and inside the inner catch before
                // rethrowing when handleFatalException itself throws.
                eventLoop.incrementUseCount(true);
                try {
                    Job job = (Job) delegate.getContext().get(ContextKeys.JOB);
                    // If the context's job is no longer active, the dispatched continuation is
                    // resumed with the job's cancellation exception instead of the given result.
                    if (job != null && !job.isActive()) {
                        dispatched.resumeWith(FailureResults.createFailure(job.getCancellationException()));
                    }
                    else {
                        Object countOrElement = dispatched.countOrElement;
                        CoroutineContext context = delegate.getContext();
                        // Installs the continuation's thread-context elements and keeps the
                        // previous value, so the finally block can put it back after resumeWith,
                        // even when resumeWith throws.
                        Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
                        UndispatchedCoroutine undispatched;
                        if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
                            undispatched = Coroutine.updateUndispatchedCompletion(delegate, context, oldValue);
                        }
                        else {
                            undispatched = null;
                        }
                        try {
                            delegate.resumeWith(result);
                        }
                        finally {
                            // Restores the old context unless an undispatched completion exists
                            // and its clearThreadContext returns false.
                            if (undispatched == null || undispatched.clearThreadContext()) {
                                ThreadContextKt.restoreThreadContext(context, oldValue);
                            }
                        }
                    }
                    // Runs queued unconfined events until processUnconfinedEvent returns false,
                    // before the use count is lowered.
                    while (eventLoop.processUnconfinedEvent()) {}
                }
                catch (Throwable e) {
                    try {
                        dispatched.handleFatalException(e);
                    }
                    catch (Throwable fatal) {
                        eventLoop.decrementUseCount(true);
                        throw fatal;
                    }
                }
                eventLoop.decrementUseCount(true);
            }
            return;
        }
        continuation.resumeWith(result);
    }

    /**
     * A throwable from dispatch is wrapped in DispatchException by the inner catch. The outer
     * catch then rethrows that wrapper unchanged, so callers see a DispatchException holding the
     * original error.
     */
    public static final void dispatchSafely(CoroutineDispatcher dispatcher, CoroutineContext context, Runnable block) {
        try {
            try {
                dispatcher.dispatch(context, block);
                return;
            }
            catch (Throwable e) {
                throw new DispatchException(e, dispatcher, context);
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Applies the same wrapping and unchecked rethrow as dispatchSafely, here to the dispatcher's
     * isDispatchNeeded answer.
     */
    public static final boolean isDispatchNeeded(CoroutineDispatcher dispatcher, CoroutineContext context) {
        try {
            try {
                return dispatcher.isDispatchNeeded(context);
            }
            catch (Throwable e) {
                throw new DispatchException(e, dispatcher, context);
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so this throws the original object. The RuntimeException return
        // type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
