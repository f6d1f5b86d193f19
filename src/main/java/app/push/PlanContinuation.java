package app.push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for SessionRepository.registerLocked; the token, profile, plan and intermediate values are
 * kept here between suspensions.
 */
public final class PlanContinuation extends ContinuationImpl {
    public Object key;
    public PushPlan plan;
    public String profileId;
    public Object refreshed;
    public Object result;
    public final SessionRepository this$0;
    public int label;
    public String token;
    public Object transform;
    public Object value;
    public Object L$4;
    public boolean Z$0;

    public PlanContinuation(SessionRepository sessionRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so registerLocked treats this as a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.registerLocked(false, this);
    }
}
