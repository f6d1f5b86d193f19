/*
 * Suspension state for TsdStore.replayPendingLines, holding an Iterator and the current LineEntity
 * across each suspension.
 */
package app.tsd;

import kotlin.coroutines.Continuation;
import app.tsd.store.LineEntity;
import java.util.Iterator;

public final class DrainContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TsdStore L$0;
    public Iterator L$1;
    public LineEntity L$2;
    public int label;
    public final TsdStore this$0;
    public Object result;

    public DrainContinuation(TsdStore this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Sets label's top bit to flag a resume and re-enters replayPendingLines, which takes only
     * this continuation.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.replayPendingLines(((Continuation)this));
    }
}
