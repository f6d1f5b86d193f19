package app.continuation;

import A8.G4_2;

public final class RunContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        // On resumption this calls G4_2.d again, passing nulls and this continuation.
        return G4_2.d(null, null, this);
    }

    public RunContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }
}
