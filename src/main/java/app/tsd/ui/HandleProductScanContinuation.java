/*
 * Suspended state of TsdScreensKt.handleProductScan, keeping nine object locals and one double
 * across suspension. invokeSuspend stores the awaited outcome and re-enters handleProductScan with
 * this object.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleProductScanContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public Object L$7;
    public Object L$8;
    /**
     * The double local is kept apart from the object slots so it is held as a primitive.
     */
    public double D$0;
    public int label;
    public Object result;

    public HandleProductScanContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TsdScreensKt.handleProductScan(null, null, null, null, null, null, null, null, null, null, this);
    }
}
