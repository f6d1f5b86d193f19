package app.push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended PushStateStore.load call.
 */
public final class SessionContinuation extends ContinuationImpl {
    public Object result;
    public final PushStateStore owner;
    public int label;

    public SessionContinuation(PushStateStore pushStateStore, Continuation continuation) {
        super(continuation);
        this.owner = pushStateStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so load treats this as a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
