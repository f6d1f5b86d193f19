/*
 * Keeps the resume state of ReceiptClient.fetchReceipt: invokeSuspend saves the result, sets
 * label's sign bit and calls fetchReceipt on owner2 with null and itself; owner is not set by the
 * constructor.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ValidateStepContinuation extends ContinuationImpl {
    public ReceiptClient owner;
    public Object result;
    public int label;
    public final ReceiptClient owner2;

    public ValidateStepContinuation(ReceiptClient c, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = c;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner2.fetchReceipt(null, this);
    }
}
