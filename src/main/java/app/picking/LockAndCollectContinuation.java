package app.picking;

import java.util.Collection;
import java.util.HashSet;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for resuming InvoiceActions.processOutbox. It keeps the held lock across each suspension,
 * and I$0 keeps an int local.
 */
public final class LockAndCollectContinuation extends ContinuationImpl {
    public Object L$0;
    public Mutex L$1;
    public Object L$2;
    public Collection L$3;
    public HashSet L$4;
    public Object L$5;
    public int I$0;
    public Object result;
    public int label;
    public final InvoiceActions this$0;

    public LockAndCollectContinuation(InvoiceActions invoiceActions, Continuation continuation) {
        super(continuation);
        this.this$0 = invoiceActions;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resume of the saved frame, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processOutbox(this);
    }
}
