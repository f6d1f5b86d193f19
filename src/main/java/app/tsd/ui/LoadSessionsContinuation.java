/*
 * Keeps the SessionStore and the last result for loadSessions across a suspension. On resume it
 * sets label's sign bit and calls loadSessions with this object, which continues at the stored
 * point.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadSessionsContinuation extends ContinuationImpl {
    public SessionStore L$0;
    public Object result;
    public final /* synthetic */ SessionStore this$0;
    public int label;

    public LoadSessionsContinuation(SessionStore sessionStore, Continuation continuation) {
        super(continuation);
        this.this$0 = sessionStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadSessions(this);
    }
}
