package app.continuation;

import A8.G4_2;

public final class CallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Resolver resolver;
    public Object result;
    public int stateBits;

    public CallContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        // On resumption this re-enters G4_2.b with null arguments and this object as the
        // continuation.
        return G4_2.b(null, null, this);
    }
}
