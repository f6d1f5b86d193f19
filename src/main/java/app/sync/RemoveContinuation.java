package app.sync;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for CacheFile.resolve().
 */
public final class RemoveContinuation extends ContinuationImpl {
    public final CacheFile owner;

    public Object value;
    public Object data;
    public Mutex cache;
    public SessionEvent event;
    public Object result;
    public int label;

    public RemoveContinuation(CacheFile owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit changes, so the step number in the low bits survives the re-entry into
        // resolve() below.
        this.label |= Integer.MIN_VALUE;
        return owner.resolve(null, this);
    }
}
