package app.fetch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for MatchRecord.fetch; ctx, target and data carry its locals.
 */
public final class FetchContinuation extends ContinuationImpl {
    public MatchRecord ctx;
    public final MatchRecord owner;
    public int result;
    public Object state;
    public r5.h_2 target;
    public Object data;

    public FetchContinuation(MatchRecord owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        // The top bit marks a resume, so fetch continues from its saved label.
        this.result |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }
}
