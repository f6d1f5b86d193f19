/*
 * Suspended state of TsdScreensKt.resolveScan, holding a CellsController, Compose states, a string
 * and five untyped locals across suspension. invokeSuspend stores the awaited outcome and
 * re-enters resolveScan with this object.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveScanContinuation extends ContinuationImpl {
    public CellsController L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public androidx.compose.runtime.MutableState L$6;
    public androidx.compose.runtime.State L$7;
    public androidx.compose.runtime.MutableState L$8;
    public String L$9;
    /**
     * The low bits give the resume step; invokeSuspend sets the sign bit on re-entry.
     */
    public int label;
    public Object result;

    public ResolveScanContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TsdScreensKt.resolveScan(null, null, null, null, null, null, null, null, null, null, null, this);
    }
}
