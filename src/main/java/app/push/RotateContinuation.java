package app.push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended acknowledge call, so its fields outlive each suspension.
 */
public final class RotateContinuation extends ContinuationImpl {
    public PushApiClient client;
    public Object result;
    public final PushApiClient owner;
    public int label;

    public RotateContinuation(PushApiClient pushApiClient, Continuation continuation) {
        super(continuation);
        this.owner = pushApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so acknowledge treats this as a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.acknowledge(null, null, this);
    }
}
