/*
 * Resume point for WaiterPointSource.fetchSafely that holds only result and label. invokeSuspend
 * saves the value, sets label's sign bit and re-enters fetchSafely with this object.
 */
package app.orders2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchSafelyContinuation extends ContinuationImpl {
    public Object result;
    public final WaiterPointSource source;
    public int label;

    public FetchSafelyContinuation(WaiterPointSource source, Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.source.fetchSafely(this);
    }
}
