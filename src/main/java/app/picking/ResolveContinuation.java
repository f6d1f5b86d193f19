package app.picking;

// Continuation state for InvoiceActions.performLineAction.
public final class ResolveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final InvoiceActions owner;
    public int labelBits;
    public Object result;
    public Object first;

    public ResolveContinuation(InvoiceActions owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // performLineAction is re-entered with null for all three leading arguments; only the sign
        // bit is OR-ed into labelBits.
        return owner.performLineAction(null, null, null, this);
    }
}
