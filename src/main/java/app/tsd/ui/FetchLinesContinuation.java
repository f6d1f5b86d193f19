/*
 * Carries reloadStock's controller and last result across a suspension. On resume it sets label's
 * sign bit and calls reloadStock with this object, which picks up at the stored resume point.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchLinesContinuation extends ContinuationImpl {
    public CellsController L$0;
    public Object result;
    public final /* synthetic */ CellsController this$0;
    public int label;

    public FetchLinesContinuation(CellsController cellsController, Continuation continuation) {
        super(continuation);
        this.this$0 = cellsController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reloadStock(this);
    }
}
