/*
 * Minimal suspension state for StaffReconcileClient.send: only the resumed result and the label
 * are kept.
 */
package app.tsd;

import app.reconcile.StaffReconcileClient;
import kotlin.coroutines.Continuation;

public final class FetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final StaffReconcileClient this$0;
    public Object result;

    public FetchContinuation(StaffReconcileClient this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Sets label's top bit to mark a resumption, then calls send with this continuation.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.send(null, ((Continuation)this));
    }
}
