/*
 * Keeps scanCell's locals across a suspension: the controller, an object, a list, two strings and
 * a double, plus the resume point in label. On resume it sets the sign bit and re-enters scanCell
 * with this object, so its other arguments go unused.
 */
package app.tsd.ui;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LegacyImport extends ContinuationImpl {
    public CellsController L$0;
    public Object L$1;
    public List L$2;
    public String L$3;
    public String L$4;
    public double D$0;
    public Object result;
    public final /* synthetic */ CellsController this$0;
    public int label;

    public LegacyImport(CellsController cellsController, Continuation continuation) {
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
