package app.picking;

// Continuation state for InvoiceActions.loadPick.
public final class CancelContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final InvoiceActions owner;
    public int labelBits;
    public Object result;
    public String id;
    public InvoiceActions actions;
    public PickList pickList;

    public CancelContinuation(InvoiceActions owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is OR-ed in.
        this.labelBits |= Integer.MIN_VALUE;
        // loadPick is re-entered with the saved id; pickList is handed over through its field.
        return owner.loadPick(this.id, this);
    }
}
