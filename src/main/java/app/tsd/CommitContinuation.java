/*
 * Suspension state for TsdStore.setSessionState, keeping its saved values and the label of the
 * step to resume.
 */
package app.tsd;

import kotlin.coroutines.Continuation;

public final class CommitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TsdStore L$0;
    public Object L$1;
    public int label;
    public final TsdStore this$0;
    public Object result;

    public CommitContinuation(TsdStore this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Records the result and sets label's top bit before re-entering setSessionState with this
     * continuation.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.setSessionState(null, null, null, ((Continuation)this));
    }
}
