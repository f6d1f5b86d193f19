/*
 * Suspension frame for DraftStore.loadLatest that holds the store, a Mutex and the values
 * loadLatest keeps while paused; resuming re-enters loadLatest with this frame.
 */
package app.disk;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class SizeContinuation extends ContinuationImpl {
    public final DraftStore cache;
    public Object data;
    public Mutex lock;
    public int result;
    public Object state;
    public String value;

    public SizeContinuation(DraftStore cache, Continuation continuation) {
        super(continuation);
        this.cache = cache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        // Under Kotlin's coroutine convention, the sign bit marks this frame as resumed rather
        // than newly passed.
        this.result |= Integer.MIN_VALUE;
        return this.cache.loadLatest(null, this);
    }
}
