/*
 * Suspended state of CellsController.start, keeping the controller and a string across suspension.
 * invokeSuspend stores the awaited outcome and calls start again with this object to continue.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetSessionContinuation extends ContinuationImpl {
    public CellsController L$0;
    public String L$1;
    public int label;
    public Object result;
    public final CellsController cellsController;

    public SetSessionContinuation(CellsController cellsController, Continuation continuation) {
        super(continuation);
        this.cellsController = cellsController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and leaves the step number in the low bits as it is.
        this.label |= Integer.MIN_VALUE;
        return this.cellsController.start(null, this);
    }
}
