/*
 * Suspension frame for DraftStore.deleteAll that holds the store and a Mutex while deleteAll is
 * paused; resuming calls deleteAll again with this frame.
 */
package app.disk;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class TrimContinuation extends ContinuationImpl {
    public final DraftStore cache;
    public Mutex lock;
    public int result;
    public Object state;
    public Object value;

    public TrimContinuation(DraftStore cache, Continuation continuation) {
        super(continuation);
        this.cache = cache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        // Under Kotlin's coroutine convention, the sign bit tells deleteAll this frame is being
        // resumed.
        this.result |= Integer.MIN_VALUE;
        return this.cache.deleteAll(this);
    }
}
