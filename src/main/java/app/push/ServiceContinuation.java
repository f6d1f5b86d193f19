package app.push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended DualPushProvider.refreshToken call.
 */
public final class ServiceContinuation extends ContinuationImpl {
    public Object result;
    public final DualPushProvider this$0;
    public int label;

    public ServiceContinuation(DualPushProvider dualPushProvider, Continuation continuation) {
        super(continuation);
        this.this$0 = dualPushProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so refreshToken treats this as a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshToken(this);
    }
}
