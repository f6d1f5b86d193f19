/*
 * Keeps the state of InvoiceActions.load between suspension points in step, flag and value.
 */
package app.picking;

// Continuation state for InvoiceActions.load.
public final class ContinuationHolder extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final InvoiceActions owner;
    public int labelBits;
    public Object result;
    public PickList step;
    public boolean flag;
    public Object value;

    public ContinuationHolder(InvoiceActions owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // load is re-entered with false for its boolean argument and this object as the
        // continuation.
        return owner.load(false, this);
    }
}
