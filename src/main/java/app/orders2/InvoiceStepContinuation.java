/*
 * Keeps the resume state of FiscalSaleService.processPayment: invokeSuspend saves the result, sets
 * label's sign bit and calls processPayment with two nulls and itself, while savedInvoice,
 * savedBlock and savedValue hold the SaleRequest, callback and value across suspensions.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class InvoiceStepContinuation extends ContinuationImpl {
    public final FiscalSaleService owner;
    public Object result;
    public int label;
    public SaleRequest savedInvoice;
    public Function1 savedBlock;
    public Object savedValue;

    public InvoiceStepContinuation(FiscalSaleService f, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = f;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.processPayment(null, null, this);
    }
}
