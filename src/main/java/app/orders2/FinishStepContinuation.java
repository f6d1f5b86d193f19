/*
 * Keeps the resume state of ReceiptResolver.resolveName: invokeSuspend saves the result, sets
 * label's sign bit and re-enters resolveName on owner2, the only owner field the constructor
 * fills; savedName and savedCount survive suspensions.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FinishStepContinuation extends ContinuationImpl {
    public ReceiptResolver owner;
    public Object result;
    public int label;
    public String savedName;
    public int savedCount;
    public final ReceiptResolver owner2;

    public FinishStepContinuation(ReceiptResolver r, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = r;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner2.resolveName(this);
    }
}
