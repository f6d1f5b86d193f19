package app.stock;

import app.core.StockScreensKt;
import app.obveren.SessionState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;

    public SessionState entry;

    public RefreshContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        // The sign bit tells the state machine that it is being resumed
        this.stateBits |= Integer.MIN_VALUE;
        // There is no owning instance, so this resumes the top-level submitTask, continuation
        // last, with both other arguments only filling slots.
        return StockScreensKt.submitTask(null, null, this);
    }
}
