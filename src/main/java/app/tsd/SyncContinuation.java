/*
 * Suspension state for TsdStore.submitSession, keeping a UserContext, a String, the repository,
 * SessionParams and a request builder across suspensions.
 */
package app.tsd;

import kotlin.coroutines.Continuation;

public final class SyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public UserContext L$1;
    public String L$2;
    public TsdRepository L$3;
    public SessionParams L$4;
    public TsdRequestBuilder L$5;
    public int label;
    public final TsdStore this$0;
    public Object result;

    public SyncContinuation(TsdStore this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Sets label's top bit so the resume is flagged, then calls submitSession again with this
     * continuation.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.submitSession(null, null, ((Continuation)this));
    }
}
