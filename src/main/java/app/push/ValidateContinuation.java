package app.push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for SessionRepository.register; token, mutex and the valid flag survive each
 * suspension.
 */
public final class ValidateContinuation extends ContinuationImpl {
    public Object result;
    public final SessionRepository this$0;
    public Object token;
    public int label;
    public kotlinx.coroutines.sync.Mutex mutex;
    public boolean valid;

    public ValidateContinuation(SessionRepository sessionRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so register treats this as a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.register(false, this);
    }
}
