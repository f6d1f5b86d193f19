/*
 * Suspension state for TsdStore.applyOperationResult, keeping four objects, an Iterator and an int
 * so iteration can continue after a suspension.
 */
package app.tsd;

import kotlin.coroutines.Continuation;
import java.util.Iterator;

public final class PageIterationContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TsdStore L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Iterator L$5;
    public int I$0;
    public int label;
    public final TsdStore this$0;
    public Object result;

    public PageIterationContinuation(TsdStore this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Sets label's top bit, then re-enters applyOperationResult with null arguments and this
     * continuation.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.applyOperationResult(null, null, ((Continuation)this));
    }
}
