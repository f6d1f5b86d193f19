package app.sync;

import db.LockHandle;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for ActorResolver.load().
 */
public final class LoadContinuation extends ContinuationImpl {
    public final ActorResolver owner;
    public LockHandle entry;
    public Object result;
    public int label;
    public Object value;

    public LoadContinuation(ActorResolver owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // As in the other continuations, the sign bit is added while the low bits keep load()'s
        // current step.
        this.label |= Integer.MIN_VALUE;
        return owner.load(this);
    }
}
