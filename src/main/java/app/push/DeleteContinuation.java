package app.push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended unregister call, so its fields outlive each suspension.
 */
public final class DeleteContinuation extends ContinuationImpl {
    public PushApiClient client;
    public Object result;
    public final PushApiClient this$0;
    public int label;

    public DeleteContinuation(PushApiClient pushApiClient, Continuation continuation) {
        super(continuation);
        this.this$0 = pushApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so unregister treats this as a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.unregister(null, null, null, this);
    }
}
