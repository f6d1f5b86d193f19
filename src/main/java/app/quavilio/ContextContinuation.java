/*
 * Saved frame for suspending QuavilioUiKt.loadDeviceState, holding a session state, a context, the
 * step label and the resume result.
 */
package app.quavilio;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.obveren.SessionState;

public final class ContextContinuation extends ContinuationImpl {
    public SessionState L$0;
    public Context L$1;
    public int label;
    public Object result;

    public ContextContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label flags this call as a resume of the saved frame, the usual
        // Kotlin suspend convention.
        this.label |= Integer.MIN_VALUE;
        return QuavilioUiKt.loadDeviceState(null, null, this);
    }
}
