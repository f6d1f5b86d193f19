/*
 * Keeps a SnapshotMeta for the top-level loadStockByProduct across a suspension. On resume it sets
 * label's sign bit and re-enters that function with a null argument and this object.
 */
package app.tsd.ui;

import app.tsd.SnapshotMeta;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadStockContinuation extends ContinuationImpl {
    public SnapshotMeta L$0;
    public Object result;
    public int label;

    public LoadStockContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TsdScreensKt.loadStockByProduct(null, this);
    }
}
