/*
 * Suspension frame for ReceivingScreensKt.processScanLine that keeps the scanned code, a session,
 * labels, a product, a plan state, a snapshot map and a double across a pause. When resumed, it
 * stores the result in state and calls processScanLine again.
 */
package app.receiving;

import app.core.ReceivingScreensKt;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import app.receiving2.MessageBundle;
import app.obveren.SessionState;
import app.tsd.TsdProduct;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanContinuation extends ContinuationImpl {
    public androidx.compose.runtime.MutableState autoCommit;
    public String code;
    public SnapshotStateMap context;
    public BatchInput input;
    public MessageBundle labels;
    public TsdProduct lock;
    public PlanState onResult;
    public Object onScanResult;
    public Object parsed;
    public double prefLine;
    public SessionState reader;
    public Object state;
    public int result;

    public ScanContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        // Under Kotlin's coroutine convention, the sign bit tells processScanLine this frame is
        // being resumed.
        this.result |= Integer.MIN_VALUE;
        // Every parameter gets null, false or 0.0 and the frame comes last, so this frame is the
        // only carrier of values into the call.
        return ReceivingScreensKt.processScanLine(null, null, false, null, null, null, null, null, null, null, 0.0d, null, null, null, null, this);
    }
}
