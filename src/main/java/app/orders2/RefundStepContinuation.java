package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefundStepContinuation extends ContinuationImpl {
    public OrderRepository owner;
    public Object result;
    public int label;
    public String savedName;
    public ApiClient savedRefund;
    public final OrderRepository owner2;

    public RefundStepContinuation(OrderRepository o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the resume; savedName and savedRefund are the fields kept while
        // fetchOrder is re-entered with nulls.
        this.label |= Integer.MIN_VALUE;
        return this.owner2.fetchOrder(null, null, this);
    }
}
