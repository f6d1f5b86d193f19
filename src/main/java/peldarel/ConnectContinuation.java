/*
 * Keeps the suspended state of PeldaRelClient.pingLoop, whose body the owner exposes as
 * pingLoop$waiter; source and result persist across suspension, and resuming re-enters that method
 * with this object.
 */
package peldarel;

// Continuation state for PeldaRelClient.pingLoop.
public final class ConnectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PeldaRelClient owner;
    public int labelBits;
    public PeldaRelClient source;
    public Object result;

    public ConnectContinuation(PeldaRelClient owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.pingLoop$waiter(this);
    }
}
