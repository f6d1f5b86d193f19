/*
 * Keeps scanCell's locals across a suspension: the controller, three strings and a CellLine, plus
 * the last result and the resume point in label. On resume it sets the sign bit and calls scanCell
 * with this object, which carries the state.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationsRepository extends ContinuationImpl {
    public CellsController L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public CellLine L$4;
    public Object result;
    public final /* synthetic */ CellsController this$0;
    public int label;

    public LocationsRepository(CellsController cellsController, Continuation continuation) {
        super(continuation);
        this.this$0 = cellsController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.scanCell(null, null, false, false, this);
    }
}
