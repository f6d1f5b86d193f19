/*
 * Keeps the resume state of ReceiptStateMachine.process: invokeSuspend saves the result, sets
 * label's sign bit and calls process with four nulls and itself, while savedValue and
 * savedRequest, a two-argument function, hold data across suspensions.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.receipt.ReceiptStateMachine;
import kotlin.jvm.functions.Function2;

public final class ReceiptStepContinuation extends ContinuationImpl {
    public final ReceiptStateMachine owner;
    public Object result;
    public int label;
    public Object savedValue;
    public Function2 savedRequest;

    public ReceiptStepContinuation(ReceiptStateMachine o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, null, null, null, this);
    }
}
