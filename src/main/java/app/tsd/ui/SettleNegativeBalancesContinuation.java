/*
 * Suspended state of CellsViewModel.settleNegativeBalances. Only the view model itself is kept
 * across suspension, and invokeSuspend stores the awaited outcome and calls the method again with
 * this object.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettleNegativeBalancesContinuation extends ContinuationImpl {
    public CellsViewModel L$0;
    public int label;
    public Object result;
    public final CellsViewModel syncStore;

    public SettleNegativeBalancesContinuation(CellsViewModel stocktakeSyncStore, Continuation continuation) {
        super(continuation);
        this.syncStore = stocktakeSyncStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Outcome of the awaited call, stored for the resumed method.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncStore.settleNegativeBalances(this);
    }
}
