package app.picking;

// Continuation state for InvoiceActions.refresh.
public final class ContinuationHolder extends Da.c_2 {
    public final InvoiceActions owner;
    public int labelBits;
    public Object result;
    public PickList step;
    public boolean flag;
    public Object value;

    public ContinuationHolder(InvoiceActions owner, Ba.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // refresh is re-entered with false and this object; only the sign bit is OR-ed into
        // labelBits.
        return owner.refresh(false, this);
    }
}
