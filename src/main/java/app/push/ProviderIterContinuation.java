package app.push;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for findFirstEnabled; iterator and provider keep the loop position across each
 * suspended provider call.
 */
public final class ProviderIterContinuation extends ContinuationImpl {
    public Object current;
    public Object result;
    public final PushHelpers this$0;
    public int label;
    public TokenProvider provider;
    public Iterator iterator;

    public ProviderIterContinuation(PushHelpers pushHelpers, Continuation continuation) {
        super(continuation);
        this.this$0 = pushHelpers;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so findFirstEnabled treats this as a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.findFirstEnabled$waiter(null, this);
    }
}
