package app.scan2;

import androidx.compose.runtime.MutableState;
import app.obveren.SessionState;
import app.strings.StringBundle;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the locals of resolveLookup (ResolveLookup.kt) across suspensions. The constructor takes only
 * completion because the function is top-level, and these fields carry the UI states between
 * steps.
 */
public final class StartContinuation extends ContinuationImpl {
    public Object result;
    public MutableState cardState;
    public LookupComponents components;
    public MutableState errorState;
    public SessionState sessionState;
    public MutableState lineState;
    public MutableState lookupState;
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
        return ResolveLookupKt.resolveLookup((SessionState)null, (LookupComponents)null, (StringBundle)null, (MutableState)null, (MutableState)null, (MutableState)null, (MutableState)null, (MutableState)null, (app.draw.ScanEvent)null, this);
    }
}
