/*
 * Keeps the resume state of OrderRepository.checkPermission: invokeSuspend stores the result, sets
 * label's sign bit and calls checkPermission on owner2 with itself; owner is not set by the
 * constructor.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MenuStepContinuation extends ContinuationImpl {
    public OrderRepository owner;
    public Object result;
    public int label;
    public final OrderRepository owner2;

    public MenuStepContinuation(OrderRepository o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner2.checkPermission(this);
    }
}
