package app.tsd.ui;

import app.core.CellScreenKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the values applySession keeps across a suspension, and its resume point in label.
 */
public final class GetCredentialsContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public androidx.compose.runtime.MutableState L$5;
    public androidx.compose.runtime.MutableState L$6;
    public Object result;
    public int label;

    public GetCredentialsContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so applySession reuses this object.
        this.label |= Integer.MIN_VALUE;
        return CellScreenKt.applySession(null, null, null, null, null, null, null, this);
    }
}
