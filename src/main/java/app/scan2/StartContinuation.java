package app.scan2;

import app.compose.state.MutableState2;
import app.obveren.SessionState;
import app.strings.StringBundle;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the locals of LookupScreenKt.resolveLookup across suspensions. The constructor takes only
 * completion because the function is top-level, and these fields carry the UI states between
 * steps.
 */
public final class StartContinuation extends ContinuationImpl {
    public Object result;
    public MutableState2 cardState;
    public LookupComponents components;
    public MutableState2 errorState;
    public SessionState sessionState;
    public MutableState2 lineState;
    public MutableState2 lookupState;
    public StringBundle strings;
    public int label;

    public StartContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The sign bit marks a resume, so resolveLookup reads these fields.
        this.label |= Integer.MIN_VALUE;
        return LookupScreenKt.resolveLookup((SessionState)null, (LookupComponents)null, (StringBundle)null, (SessionState)null, (MutableState2)null, (MutableState2)null, (MutableState2)null, (MutableState2)null, (MutableState2)null, this);
    }
}
