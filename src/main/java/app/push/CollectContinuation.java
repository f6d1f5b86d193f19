package app.push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for SessionRepository.resetProviderToken; current, plan and helpers are kept here across each
 * suspension.
 */
public final class CollectContinuation extends ContinuationImpl {
    public Object current;
    public Object result;
    public final SessionRepository this$0;
    public int label;
    public PushState plan;
    public PushHelpers helpers;

    public CollectContinuation(SessionRepository sessionRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so resetProviderToken treats this as a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resetProviderToken(null, this);
    }
}
