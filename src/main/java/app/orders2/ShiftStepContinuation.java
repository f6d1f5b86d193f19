/*
 * Keeps the resume state of OrderRepository.refreshOrders: invokeSuspend saves the result, sets
 * label's sign bit and calls refreshOrders on owner2 with itself; only owner2 is set by the
 * constructor.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShiftStepContinuation extends ContinuationImpl {
    public OrderRepository owner;
    public Object result;
    public int label;
    public final OrderRepository owner2;

    public ShiftStepContinuation(OrderRepository o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner2.refreshOrders(this);
    }
}
