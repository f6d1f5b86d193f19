/*
 * Suspended state of TsdScreensKt.handleCellScan: five saved locals plus the resume step.
 * invokeSuspend stores the awaited outcome and re-enters handleCellScan with this object.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleCellScanContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    /**
     * This is the only saved local with a concrete type, a Compose MutableState.
     */
    public androidx.compose.runtime.MutableState L$4;
    public int label;
    public Object result;

    public HandleCellScanContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TsdScreensKt.handleCellScan(null, false, null, null, null, null, null, null, null, false, this);
    }
}
