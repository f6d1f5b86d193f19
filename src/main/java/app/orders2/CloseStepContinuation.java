/*
 * Keeps the resume state of OrderRepository.loadCachedOrders: invokeSuspend stores the resumed
 * result, sets the sign bit of label and calls loadCachedOrders on owner again, passing itself.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CloseStepContinuation extends ContinuationImpl {
    public final OrderRepository owner;
    public Object result;
    public int label;

    public CloseStepContinuation(OrderRepository o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadCachedOrders(this);
    }
}
