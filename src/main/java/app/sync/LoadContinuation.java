package app.sync;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for CacheFile.read().
 */
public final class LoadContinuation extends ContinuationImpl {
    public final CacheFile owner;
    public Mutex entry;
    public Object result;
    public int label;
    public Object value;

    public LoadContinuation(CacheFile owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // As in the other continuations, the sign bit is added while the low bits keep read()'s
        // current step.
        this.label |= Integer.MIN_VALUE;
        return owner.read$waiter(this);
    }
}
