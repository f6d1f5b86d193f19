/*
 * Carries WaiterPointSource.loadPoints across suspensions, with one saved local in L$0. On resume
 * it records the value, sets label's sign bit to mark a resumption, and calls loadPoints again,
 * passing any StaffLookupException on.
 */
package app.orders2;

import app.staff.StaffLookupException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadPointsContinuation extends ContinuationImpl {
    public Object L$0;
    public Object result;
    public final WaiterPointSource source;
    public int label;

    public LoadPointsContinuation(WaiterPointSource source, Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object value) throws StaffLookupException {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.source.loadPoints(this);
    }
}
