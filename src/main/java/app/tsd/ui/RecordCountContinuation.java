/*
 * Suspended state of CellsViewModel.recordCount; invokeSuspend stores the awaited outcome and
 * calls recordCount again with this object.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class RecordCountContinuation extends ContinuationImpl {
    public CellsViewModel L$0;
    /**
     * Session metadata, a list, a string and a long are kept so recordCount has them again after
     * it resumes.
     */
    public CellSessionMeta L$1;
    public List L$2;
    public String L$3;
    public long J$0;
    public int label;
    public Object result;
    public final CellsViewModel syncStore;

    public RecordCountContinuation(CellsViewModel stocktakeSyncStore, Continuation continuation) {
        super(continuation);
        this.syncStore = stocktakeSyncStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncStore.recordCount(null, null, null, this);
    }
}
