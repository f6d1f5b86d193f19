/*
 * Keeps the locals of the top-level submitScan across a suspension: six objects, three
 * MutableState holders, one State and a double. On resume it sets label's sign bit and re-enters
 * submitScan with this object. Every other argument is null or false, because the function
 * continues from these fields.
 */
package app.tsd.ui;

import app.core.CellScreenKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MediaSessionCallback extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public androidx.compose.runtime.MutableState L$6;
    public androidx.compose.runtime.MutableState L$7;
    public androidx.compose.runtime.State L$8;
    public androidx.compose.runtime.MutableState L$9;
    public double D$0;
    public Object result;
    public int label;

    public MediaSessionCallback(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CellScreenKt.submitScan(false, null, null, null, false, null, null, null, null, null, null, null, null, null, null, null, this);
    }
}
