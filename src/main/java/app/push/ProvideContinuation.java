/*
 * invokeSuspend records the resumed value in result and calls reportEvent again with this object,
 * so the method can continue from the stored label.
 */
package app.push;

import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for SessionRepository.reportEvent; the map, lock and flag are kept here across each
 * suspension.
 */
public final class ProvideContinuation extends ContinuationImpl {
    public SessionRepository L$0;
    public Map L$1;
    public kotlinx.coroutines.sync.Mutex lock;
    public boolean Z$0;
    public Object result;
    public final SessionRepository this$0;
    public int label;

    public ProvideContinuation(SessionRepository sessionRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so reportEvent treats this as a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reportEvent(null, this);
    }
}
