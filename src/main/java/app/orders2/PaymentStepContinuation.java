/*
 * Carries the suspended state of OrderRepository.fetchPhoneOrders between resumptions; savedName,
 * savedValue and savedValue2 keep values across a suspension, and the call passes nulls for both
 * arguments, so only this object carries data into the resumed call.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PaymentStepContinuation extends ContinuationImpl {
    public final OrderRepository owner;
    public Object result;
    public int label;
    public String savedName;
    public Object savedValue;
    public Object savedValue2;

    public PaymentStepContinuation(OrderRepository o, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = o;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit to mark a resume, then re-enters fetchPhoneOrders.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchPhoneOrders(null, null, this);
    }
}
