/*
 * Suspension state for StaffReconcileClient.sendAndMap, holding an OutgoingCommand and two strings
 * across suspensions; the resumed result goes into value rather than result.
 */
package app.tsd;

import app.reconcile.StaffReconcileClient;
import kotlin.coroutines.Continuation;
import app.sync2.OutgoingCommand;

public final class FetchPageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public OutgoingCommand L$1;
    public String L$2;
    public String L$3;
    public int label;
    public final StaffReconcileClient this$0;
    public Object value;

    public FetchPageContinuation(StaffReconcileClient this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Sets label's top bit, then re-enters sendAndMap with this object.
     */
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= 0x80000000;
        return this.this$0.sendAndMap(null, ((Continuation)this));
    }
}
