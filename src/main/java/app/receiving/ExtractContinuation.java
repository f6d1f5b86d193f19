/*
 * Suspension frame for ReceivingScreensKt.ensureSessionCode that keeps a Compose state across a
 * pause; resuming calls ensureSessionCode again with null arguments and this frame.
 */
package app.receiving;

import app.core.ReceivingScreensKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExtractContinuation extends ContinuationImpl {
    public androidx.compose.runtime.MutableState autoCommit;
    public Object state;
    public int result;

    public ExtractContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        this.result |= Integer.MIN_VALUE;
        return ReceivingScreensKt.ensureSessionCode(null, null, this);
    }
}
