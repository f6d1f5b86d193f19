/*
 * Suspension state for TsdStore.submitCounts, keeping the repository, SessionParams, request
 * builder and a List between suspension points.
 */
package app.tsd;

import kotlin.coroutines.Continuation;
import java.util.List;

public final class FetchBatchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TsdRepository L$0;
    public SessionParams L$1;
    public TsdRequestBuilder L$2;
    public List L$3;
    public int label;
    public final TsdStore this$0;
    public Object result;

    public FetchBatchContinuation(TsdStore this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Flags the resume through label's top bit and hands this object back to submitCounts with
     * null arguments.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.submitCounts(null, null, null, ((Continuation)this));
    }
}
