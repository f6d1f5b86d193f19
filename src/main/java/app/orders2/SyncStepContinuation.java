/*
 * Keeps the resume state of ReceiptResolver.resolveRoles: invokeSuspend saves the result, sets
 * label's sign bit and calls resolveRoles on owner with itself; savedValue and savedValue2 carry
 * data across suspensions.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStepContinuation extends ContinuationImpl {
    public final ReceiptResolver owner;
    public Object result;
    public int label;
    public Object savedValue;
    public Object savedValue2;

    public SyncStepContinuation(ReceiptResolver r, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = r;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveRoles(this);
    }
}
