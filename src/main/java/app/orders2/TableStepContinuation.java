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
        // Setting the sign bit flags a resume; postUpdate takes this continuation first and nulls
        // for its other four arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.postUpdate(this, null, null, null, null);
    }
}
