/*
 * Suspended state of SessionStore.updateSession; invokeSuspend stores the awaited outcome and
 * calls updateSession again with this object.
 */
package app.tsd.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class UpdateSessionContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public String L$2;
    /**
     * A function value and a kotlinx Mutex are kept across suspension, so the same lock object and
     * the same function are at hand when updateSession resumes.
     */
    public Function1 L$3;
    public kotlinx.coroutines.sync.Mutex L$4;
    public int label;
    public Object result;
    public final SessionStore sessionStore;

    public UpdateSessionContinuation(SessionStore sessionStore, Continuation continuation) {
        super(continuation);
        this.sessionStore = sessionStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.sessionStore.updateSession(null, null, null, this);
    }
}
