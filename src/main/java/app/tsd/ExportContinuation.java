/*
 * Suspension state for TsdStore.openSession, saving a UserContext, a MoveType, a String and a long
 * across suspensions.
 */
package app.tsd;

import kotlin.coroutines.Continuation;

public final class ExportContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public UserContext L$1;
    public MoveType L$2;
    public String L$3;
    public long J$0;
    public int label;
    public final TsdStore this$0;
    public Object result;

    public ExportContinuation(TsdStore this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * After storing the result and setting label's top bit, calls openSession again; all seven
     * arguments are null because the saved fields carry the state.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.openSession(null, null, null, null, null, null, null, ((Continuation)this));
    }
}
