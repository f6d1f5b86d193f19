package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReportStepContinuation extends ContinuationImpl {
    public OrderRepository owner;
    public Object result;
    public int label;
    public final OrderRepository owner2;

    public ReportStepContinuation(OrderRepository o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the resume; refreshTrust is static, so owner2 is passed as its first
        // argument.
        this.label |= Integer.MIN_VALUE;
        return OrderRepository.refreshTrust(this.owner2, this);
    }
}
