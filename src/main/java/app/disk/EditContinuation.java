/*
 * Suspension frame for DraftStore.saveDraft that keeps the store and the values saveDraft holds
 * across a pause; on resumption it calls saveDraft again with itself.
 */
package app.disk;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class EditContinuation extends ContinuationImpl {
    public final DraftStore cache;
    public TicketDraft lock;
    public Mutex mutex;
    public int result;
    public Object state;
    public Object value;

    public EditContinuation(DraftStore cache, Continuation continuation) {
        super(continuation);
        this.cache = cache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        // Under Kotlin's coroutine convention, setting the sign bit of result tells saveDraft that
        // the frame it receives is being resumed.
        this.result |= Integer.MIN_VALUE;
        return this.cache.saveDraft(null, this);
    }
}
