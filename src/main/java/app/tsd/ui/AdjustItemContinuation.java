/*
 * Holds the suspended state of CellsViewModel.adjustItem; when the awaited work completes,
 * invokeSuspend stores its outcome and calls adjustItem again with this object so it continues
 * where it stopped.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdjustItemContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final CellsViewModel syncStore;

    public AdjustItemContinuation(CellsViewModel stocktakeSyncStore, Continuation continuation) {
        super(continuation);
        this.syncStore = stocktakeSyncStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit keeps the step number in the low bits; by Kotlin coroutine
        // convention this lets the suspend function recognise its own continuation on re-entry.
        this.label |= Integer.MIN_VALUE;
        return this.syncStore.adjustItem(null, 0.0d, null, this);
    }
}
