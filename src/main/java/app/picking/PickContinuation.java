/*
 * Carries the suspended locals of the static PickingUiKt.handleScanResult, so unlike the
 * InvoiceActions states it holds no owner object.
 */
package app.picking;

import app.camera.PickingUiKt;
import app.picking2.MessageSet;
import app.tsd.TsdSettings;
import barcode.gs1.ScanClass;

// Continuation state for PickingUiKt.handleScanResult.
public final class PickContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int labelBits;
    public Object result;
    public androidx.compose.runtime.MutableState flagState;
    public MessageSet messages;
    public Object imageProxy;
    public Object invoiceActions;
    public ScanClass scanClass;
    public TsdSettings settings;
    public androidx.compose.runtime.MutableState listState;
    public androidx.compose.runtime.MutableState pickState;
    public Object codeState;

    public PickContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // All nine leading arguments are passed as null; on resume the function works from the
        // values saved in this object's fields, such as settings, scanClass and the three mutable
        // states.
        return PickingUiKt.handleScanResult(null, null, null, null, null, null, null, null, null, this);
    }
}
