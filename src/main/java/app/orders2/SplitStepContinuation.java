package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SplitStepContinuation extends ContinuationImpl {
    public OrderRepository owner;
    public Object result;
    public int label;
    public final OrderRepository owner2;

    public SplitStepContinuation(OrderRepository o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and re-enters loadCachedOrders (the cached read) through owner2, the field the
        // constructor assigns.
        this.label |= Integer.MIN_VALUE;
        return this.owner2.loadCachedOrders(this);
    }
}
