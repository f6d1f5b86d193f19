/*
 * Suspension frame for DraftStore.deleteDraft that keeps a key, a Mutex and other values across a
 * pause; on resumption it calls deleteDraft again with null keys and this frame.
 */
package app.disk;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class StoreContinuation extends ContinuationImpl {
    public final DraftStore cache;
    public Object data;
    public String key;
    public Mutex lock;
    public int result;
    public Object state;
    public String value;

    public StoreContinuation(DraftStore cache, Continuation continuation) {
        super(continuation);
        this.cache = cache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        // Setting the sign bit of result flags this frame as resumed, as Kotlin's coroutine
        // convention expects.
        this.result |= Integer.MIN_VALUE;
        return this.cache.deleteDraft(null, null, this);
    }
}
