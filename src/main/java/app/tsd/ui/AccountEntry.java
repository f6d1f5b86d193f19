/*
 * Holds scanCell's saved locals (two strings, a GS1 element type and a product), its last result,
 * and its resume point in label. invokeSuspend sets label's sign bit and calls scanCell again.
 * Only this object is passed, so scanCell continues from these fields rather than from its null
 * and false arguments.
 */
package app.tsd.ui;

import app.tsd.TsdProduct;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountEntry extends ContinuationImpl {
    public String L$0;
    public barcode.gs1.ElementType L$1;
    public TsdProduct L$2;
    public String L$3;
    public Object result;
    public final /* synthetic */ CellsController this$0;
    public int label;

    public AccountEntry(CellsController cellsController, Continuation continuation) {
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
