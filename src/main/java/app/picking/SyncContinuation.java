/*
 * Holds the resume state for PickingSyncWorker.doWork. label marks the resume point, L$0 and L$1
 * keep two locals and L$2 keeps a PickingStore across a suspension. invokeSuspend saves the
 * resumed value and calls doWork again with itself.
 */
package app.picking;

import com.lanmevia.tsd.picking.PickingSyncWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public PickingStore L$2;
    public Object result;
    public int label;
    public final PickingSyncWorker this$0;

    public SyncContinuation(PickingSyncWorker pickingSyncWorker, Continuation continuation) {
        super(continuation);
        this.this$0 = pickingSyncWorker;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.doWork(this);
    }
}
