/*
 * invokeSuspend stores the resumed value in result and calls signOut again with this object, so
 * signOut continues from its saved label.
 */
package app.push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for SessionRepository.signOut; key, value, lock and plan are kept here across each
 * suspension.
 */
public final class SaveContinuation extends ContinuationImpl {
    public Object key;
    public kotlinx.coroutines.sync.Mutex lock;
    public Object mutations;
    public PushState plan;
    public Object result;
    public final SessionRepository this$0;
    public int label;
    public Object value;

    public SaveContinuation(SessionRepository sessionRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so signOut treats this as a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.signOut(null, this);
    }
}
