package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReturnStepContinuation extends ContinuationImpl {
    public OrderRepository owner;
    public Object result;
    public int label;
    public final OrderRepository owner2;

    public ReturnStepContinuation(OrderRepository o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the resume; fetchOrders takes a null location list and this
        // continuation, and is called on owner2.
        this.label |= Integer.MIN_VALUE;
        return this.owner2.fetchOrders(null, this);
    }
}
