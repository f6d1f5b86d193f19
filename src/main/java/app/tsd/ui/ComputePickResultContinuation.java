/*
 * Suspended state of the top-level TsdScreensKt.computePickResult. With no receiver to keep, it
 * stores only the locals and the resume step, and invokeSuspend re-enters the function with this
 * object.
 */
package app.tsd.ui;

import app.i18n2.MessageBundle;
import app.obveren.SessionState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ComputePickResultContinuation extends ContinuationImpl {
    /**
     * The session, the message bundle and two Compose states are held across the suspension.
     */
    public SessionState L$0;
    public MessageBundle L$1;
    public androidx.compose.runtime.MutableState L$2;
    public androidx.compose.runtime.MutableState L$3;
    public int label;
    public Object result;

    public ComputePickResultContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TsdScreensKt.computePickResult(null, null, null, null, null, null, null, 0.0d, null, this);
    }
}
