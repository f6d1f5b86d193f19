/*
 * Keeps the resume state of FiscalSaleService.sendCloudSale: invokeSuspend saves the result, sets
 * label's sign bit and calls sendCloudSale on owner with two nulls and itself.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CourierStepContinuation extends ContinuationImpl {
    public final FiscalSaleService owner;
    public Object result;
    public int label;

    public CourierStepContinuation(FiscalSaleService f, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = f;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendCloudSale(null, null, this);
    }
}
