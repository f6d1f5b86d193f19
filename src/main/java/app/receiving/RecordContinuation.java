/*
 * Suspension frame for ReceivingScreensKt.restoreSession. The field named state holds a
 * SessionState, so the resumed result is stored in value instead, and restoreSession is called
 * again with this frame.
 */
package app.receiving;

import app.core.ReceivingScreensKt;
import app.obveren.SessionState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordContinuation extends ContinuationImpl {
    public androidx.compose.runtime.MutableState lock;
    public SessionState state;
    public Object value;
    public int result;

    public RecordContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.result |= Integer.MIN_VALUE;
        return ReceivingScreensKt.restoreSession(null, null, null, null, this);
    }
}
