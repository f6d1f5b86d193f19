/*
 * Carries CellsViewModel.applyView's locals between suspensions and sends resumption back into
 * applyView with this object.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for CellsViewModel.applyView across suspension points.
 */
public final class ApplyViewContinuation extends ContinuationImpl {
    /**
     * The L$ fields keep object locals and J$0 keeps a long local, so applyView has them again
     * after it resumes.
     */
    public CellsViewModel L$0;
    public String L$1;
    public Object L$2;
    public CellSessionMeta L$3;
    public long J$0;
    public int label;
    public Object result;
    public final CellsViewModel syncStore;

    public ApplyViewContinuation(CellsViewModel stocktakeSyncStore, Continuation continuation) {
        super(continuation);
        this.syncStore = stocktakeSyncStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set on top of the step number, which stays in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.syncStore.applyView(null, null, this);
    }
}
