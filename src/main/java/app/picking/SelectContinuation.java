package app.picking;

// Continuation state for InvoiceActions.afterRefresh.
public final class SelectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final InvoiceActions owner;
    public int labelBits;
    public Object result;
    public InvoiceActions actions;

    public SelectContinuation(InvoiceActions owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // afterRefresh is re-entered with this object alone; only the sign bit is OR-ed into
        // labelBits.
        return owner.afterRefresh(this);
    }
}
