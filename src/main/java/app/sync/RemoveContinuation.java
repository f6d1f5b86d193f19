package app.sync;

import db.LockHandle;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for ActorResolver.handle().
 */
public final class RemoveContinuation extends ContinuationImpl {
    public final ActorResolver owner;

    public Object value;
    public Object data;
    public LockHandle cache;
    public SessionEvent event;
    public Object result;
    public int label;

    public RemoveContinuation(ActorResolver owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit changes, so the step number in the low bits survives the re-entry into
        // handle() below.
        this.label |= Integer.MIN_VALUE;
        return owner.handle(null, this);
    }
}
