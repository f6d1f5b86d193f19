/*
 * Keeps the SessionStore and a coroutine Mutex for getSnapshot across a suspension, along with the
 * last result. On resume it sets label's sign bit and calls getSnapshot with this object so it
 * continues where it stopped.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetSnapshotContinuation extends ContinuationImpl {
    public SessionStore L$0;
    public kotlinx.coroutines.sync.Mutex L$1;
    public Object result;
    public final /* synthetic */ SessionStore this$0;
    public int label;

    public GetSnapshotContinuation(SessionStore sessionStore, Continuation continuation) {
        super(continuation);
        this.this$0 = sessionStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getSnapshot(this);
    }
}
