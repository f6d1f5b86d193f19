/*
 * Keeps one string and the last result for SessionStore.getSession across a suspension. On resume
 * it sets label's sign bit and re-enters getSession with a null key, because the saved state is
 * read from here.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetSessionContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public final /* synthetic */ SessionStore this$0;
    public int label;

    public GetSessionContinuation(SessionStore sessionStore, Continuation continuation) {
        super(continuation);
        this.this$0 = sessionStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getSession(null, this);
    }
}
