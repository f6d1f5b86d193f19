package peldarel;

// Continuation state for SyncSession.runEventLoop.
public final class ConnectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SyncSession owner;
    public int labelBits;
    public SyncSession source;
    public Object result;

    public ConnectContinuation(SyncSession owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // runEventLoop is static, so owner is passed explicitly along with this object.
        return SyncSession.runEventLoop(this.owner, this);
    }
}
