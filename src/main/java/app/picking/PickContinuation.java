package app.picking;

import app.camera.PickingUiKt;
import app.picking2.MessageSet;
import app.tsd.TsdSettings;
import barcode.gs1.ScanClass;

// Continuation state for PickingUiKt.handleScanResult.
public final class PickContinuation extends Da.c_2 {
    /**
     * Only the sign bit is ever OR-ed in; the lower bits are kept.
     */
    public int labelBits;
    public Object result;
    public q0.W_2 flagState;
    public MessageSet messages;
    public Object imageProxy;
    public Object invoiceActions;
    public ScanClass scanClass;
    public TsdSettings settings;
    public q0.W_2 listState;
    public q0.W_2 pickState;
    public Object codeState;

    public PickContinuation(Ba.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // handleScanResult is static and gets null for all nine leading arguments, so these fields
        // are the only state passed in.
        return PickingUiKt.handleScanResult(null, null, null, null, null, null, null, null, null, this);
    }
}
