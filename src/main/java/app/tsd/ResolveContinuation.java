/*
 * Suspension state for TsdStore.syncSession, keeping a UserContext and a SessionState across
 * suspension points.
 */
package app.tsd;

import kotlin.coroutines.Continuation;

public final class ResolveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TsdStore L$0;
    public UserContext L$1;
    public SessionState L$2;
    public int label;
    public final TsdStore this$0;
    public Object result;

    public ResolveContinuation(TsdStore this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Sets label's top bit, then re-enters syncSession with this object.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.syncSession(null, null, ((Continuation)this));
    }
}
