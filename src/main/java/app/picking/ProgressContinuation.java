/*
 * Keeps the suspended state of InvoiceActions.pickLine, with actions saved between suspension
 * points.
 */
package app.picking;

// Continuation state for InvoiceActions.pickLine.
public final class ProgressContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final InvoiceActions owner;
    public int labelBits;
    public Object result;
    public InvoiceActions actions;

    public ProgressContinuation(InvoiceActions owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // pickLine is re-entered with null for its three object arguments and 0.0 for the double.
        return owner.pickLine(null, null, null, 0.0d, this);
    }
}
