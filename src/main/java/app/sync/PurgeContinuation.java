/*
 * Holds the state of SessionService.refresh() between suspensions, such as the saved value, flag,
 * key and name, the current step in label and the last resume value.
 */
package app.sync;

import app.background.SessionService;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for SessionService.refresh().
 */
public final class PurgeContinuation extends ContinuationImpl {
    public final SessionService owner;

    public Object value;
    public boolean flag;
    public String key;
    public String name;
    public Object result;
    public int label;

    public PurgeContinuation(SessionService owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters refresh() with this object; the null and false arguments are placeholders,
        // since the saved values sit in this object's fields.
        return owner.refresh(null, false, this);
    }
}
