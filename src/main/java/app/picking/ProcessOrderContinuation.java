package app.picking;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for resuming InvoiceActions.submit. label holds the resume point, and the L$
 * fields keep locals across suspensions.
 */
public final class ProcessOrderContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public PickOutItem L$4;
    public Object result;
    public int label;
    public final InvoiceActions this$0;

    public ProcessOrderContinuation(InvoiceActions invoiceActions, Continuation continuation) {
        super(continuation);
        this.this$0 = invoiceActions;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resume of the saved frame, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.submit(null, null, null, this);
    }
}
