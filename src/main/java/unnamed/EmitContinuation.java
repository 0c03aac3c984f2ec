/*
 * Continuation that stores the value it resumes with, sets the sign bit of label, and then calls
 * emit on the held FlowCollector with a null value and itself as the continuation.
 */
package unnamed;

public final class EmitContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final FlowCollector flowCollector;

    public EmitContinuation(FlowCollector flowCollector, Continuation continuation) {
        super(continuation);
        this.flowCollector = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flowCollector.emit(null, this);
    }
}
