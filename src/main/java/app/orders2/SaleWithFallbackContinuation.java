/*
 * Saves FiscalSaleService.saleWithFallback's state between suspensions: four object locals, a
 * Function1, a flag and the step in label. invokeSuspend records the result and sets label's sign
 * bit so the call continues from the saved step, with null and false in place of arguments.
 */
package app.orders2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaleWithFallbackContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public kotlin.jvm.functions.Function1 L$4;
    public boolean Z$0;
    public Object result;
    public int label;
    public final FiscalSaleService service;

    public SaleWithFallbackContinuation(FiscalSaleService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.service.saleWithFallback((SaleRequest)null, false, this);
    }
}
