/*
 * Frame that lets handleScanResult in ReceivingScreensKt pause and resume. session, the numbered
 * fields and the flag Z$0 keep its values, and state receives the result it is resumed with.
 */
package app.receiving;

import app.core.ReceivingScreensKt;
import app.obveren.SessionState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ComputeContinuation extends ContinuationImpl {
    public SessionState session;
    // Locals of handleScanResult kept across suspension points
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public Object L$7;
    public Object L$8;
    public Object L$9;
    public Object L$10;
    public Object L$11;
    public Object L$12;
    public androidx.compose.runtime.State L$13;
    public Object L$14;
    public Object L$15;
    public Object L$16;
    public String L$17;
    public boolean Z$0;
    public Object state;
    public int result;

    public ComputeContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        // Under Kotlin's coroutine convention, the sign bit tells handleScanResult this frame is
        // being resumed.
        this.result |= Integer.MIN_VALUE;
        // Every parameter gets null or false and the frame comes last, so only this frame carries
        // values into the call.
        return ReceivingScreensKt.handleScanResult(false, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, this);
    }
}
