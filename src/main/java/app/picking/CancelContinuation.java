package app.picking;

// Continuation state for InvoiceActions.loadMore.
public final class CancelContinuation extends Da.c_2 {
    public final InvoiceActions owner;
    public int labelBits;
    public Object result;
    public String id;
    public InvoiceActions actions;
    public PickList pickList;

    public CancelContinuation(InvoiceActions owner, Ba.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is OR-ed in.
        this.labelBits |= Integer.MIN_VALUE;
        // loadMore gets only this object; id and pickList are handed over through its fields.
        return owner.loadMore(this);
    }
}
