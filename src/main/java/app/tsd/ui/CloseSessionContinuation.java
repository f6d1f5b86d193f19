/*
 * Suspended state of CellsController.finish; invokeSuspend records the awaited outcome and calls
 * finish again with this object so it picks up where it left off.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CloseSessionContinuation extends ContinuationImpl {
    /**
     * Controller reference kept across the suspension.
     */
    public CellsController L$0;
    public int label;
    public Object result;
    public final CellsController cellsController;

    public CloseSessionContinuation(CellsController cellsController, Continuation continuation) {
        super(continuation);
        this.cellsController = cellsController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.cellsController.finish(this);
    }
}
