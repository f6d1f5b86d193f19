/*
 * Keeps the resume state of OrderRepository.updateLineStatus: invokeSuspend saves the result, sets
 * label's sign bit and calls updateLineStatus on owner2 with two nulls and itself; savedName and
 * savedMethod, an Order, survive suspensions.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettleStepContinuation extends ContinuationImpl {
    public OrderRepository owner;
    public Object result;
    public int label;
    public String savedName;
    public Order savedMethod;
    public final OrderRepository owner2;

    public SettleStepContinuation(OrderRepository o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner2.updateLineStatus(null, null, this);
    }
}
