/*
 * Suspended state of CellsViewModel.startRecount; invokeSuspend stores the awaited outcome and
 * calls startRecount again with this object.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class StartRecountContinuation extends ContinuationImpl {
    public CellsViewModel L$0;
    public Object L$1;
    public String L$2;
    /**
     * The iterator is saved with the view model, an object and a string, so a loop over it can
     * carry on from its current position after resuming.
     */
    public Iterator L$3;
    public int label;
    public Object result;
    public final CellsViewModel syncStore;

    public StartRecountContinuation(CellsViewModel stocktakeSyncStore, Continuation continuation) {
        super(continuation);
        this.syncStore = stocktakeSyncStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncStore.startRecount(this);
    }
}
