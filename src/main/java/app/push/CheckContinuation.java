package app.push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended PushApiClient.register call.
 */
public final class CheckContinuation extends ContinuationImpl {
    public Object result;
    public final PushApiClient this$0;
    public int label;
    public PushApiClient client;

    public CheckContinuation(PushApiClient pushApiClient, Continuation continuation) {
        super(continuation);
        this.this$0 = pushApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit so register treats this as a resume, not a new call.
        return this.this$0.register(null, null, this);
    }
}
