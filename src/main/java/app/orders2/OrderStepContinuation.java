/*
 * Keeps the resume state of OrderSync.fetchOrderFile: invokeSuspend stores the result, sets
 * label's sign bit and calls fetchOrderFile with four nulls and itself; savedName survives
 * suspensions.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OrderStepContinuation extends ContinuationImpl {
    public final OrderSync owner;
    public Object result;
    public int label;
    public String savedName;

    public OrderStepContinuation(OrderSync o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchOrderFile(null, null, null, null, this);
    }
}
