/*
 * Keeps the suspended state of AiSpec.run in delegate, stateValue and capturedValue.
 */
package platform;

// Continuation state for AiSpec.run.
public final class ProbeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AiSpec owner;
    public int labelBits;
    public Object result;
    public AiSpec delegate;
    public Object stateValue;
    public Object capturedValue;

    public ProbeContinuation(AiSpec owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // run is re-entered with null for its first argument and this object as the continuation.
        return owner.run(null, this);
    }
}
