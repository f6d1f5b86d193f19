/*
 * Suspension frame for MatchRecord.load: the resumed result goes into value, and load is called
 * again with a null first argument and this frame.
 */
package app.fetch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public final MatchRecord owner;
    public int result;
    public Object value;

    public LoadContinuation(MatchRecord owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.result |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
