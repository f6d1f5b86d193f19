/*
 * Holds the locals of LookupScreenKt.fetchLookup across suspensions; the constructor takes only
 * completion because fetchLookup has no receiver. The fields carry the session state, strings,
 * scan, components, two MutableState2 values and a long between steps, and invokeSuspend sets
 * label's sign bit before re-entering with nulls.
 */
package app.scan2;

import app.compose.state.MutableState2;
import app.obveren.SessionState;
import app.strings.StringBundle;
import app.warehouse.ModuleStrings;
import barcode.gs1.ScanClass;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetupContinuation extends ContinuationImpl {
    public Object result;
    public MutableState2 L$3;
    public MutableState2 L$5;
    public LookupComponents components;
    public long J$0;
    public ModuleStrings moduleStrings;
    public ScanClass scan;
    public SessionState sessionState;
    public StringBundle strings;
    public int label;

    public SetupContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return LookupScreenKt.fetchLookup((SessionState)null, (SessionState)null, (ModuleStrings)null, (StringBundle)null, (LotInfo)null, (LookupComponents)null, (MutableState2)null, (MutableState2)null, this);
    }
}
