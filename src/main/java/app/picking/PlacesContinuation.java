package app.picking;

import app.tsd.Ok;

// Continuation state for InvoiceActions.refreshPick.
public final class PlacesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final InvoiceActions owner;
    public int labelBits;
    public Object result;
    public Ok ok;
    public InvoiceActions actions;

    public PlacesContinuation(InvoiceActions owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is OR-ed in.
        this.labelBits |= Integer.MIN_VALUE;
        // refreshPick takes no arguments besides this object, whose fields are all the state it
        // receives.
        return owner.refreshPick(this);
    }
}
