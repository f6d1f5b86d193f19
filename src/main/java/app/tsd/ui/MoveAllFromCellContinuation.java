/*
 * Keeps scanPickCell's locals across a suspension: the controller, two strings, a callback, two
 * ints, and an iterator with its current ProductQty. Because the iterator is kept, a resumed loop
 * continues with the next item rather than restarting. On resume, scanPickCell is re-entered with
 * this object.
 */
package app.tsd.ui;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class MoveAllFromCellContinuation extends ContinuationImpl {
    public CellsController L$0;
    public String L$1;
    public Function2 L$2;
    public String L$3;
    public Iterator L$4;
    public ProductQty L$5;
    public int I$0;
    public int I$1;
    public Object result;
    public final /* synthetic */ CellsController this$0;
    public int label;

    public MoveAllFromCellContinuation(CellsController cellsController, Continuation continuation) {
        super(continuation);
        this.this$0 = cellsController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.scanPickCell(null, null, false, false, null, this);
    }
}
