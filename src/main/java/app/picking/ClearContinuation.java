/*
 * Holds the suspended locals of InvoiceActions.reload, the actions and name, so reload can resume
 * from this object.
 */
package app.picking;

// Continuation state for InvoiceActions.reload.
public final class ClearContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final InvoiceActions owner;
    public int labelBits;
    public Object result;
    public InvoiceActions actions;
    public String name;

    public ClearContinuation(InvoiceActions owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this object as a resume rather than a fresh call.
        this.labelBits |= Integer.MIN_VALUE;
        // reload is re-entered with a null name argument.
        return owner.reload(null, this);
    }
}
