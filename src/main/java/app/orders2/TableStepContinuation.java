package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TableStepContinuation extends ContinuationImpl {
    public final OrderSync owner;
    public Object result;
    public int label;
    public String savedName;

    public TableStepContinuation(OrderSync o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags a resume; postUpdate takes nulls for its four arguments and this
        // continuation last.
        this.label |= Integer.MIN_VALUE;
        return this.owner.postUpdate(null, null, null, null, this);
    }
}
