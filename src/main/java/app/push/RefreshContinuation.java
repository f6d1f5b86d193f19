/*
 * Holds the label, the last result and the client for a suspended fetchInboxPage. When resumed, it
 * re-enters that method with itself as the continuation.
 */
package app.push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended PushApiClient.fetchInboxPage call.
 */
public final class RefreshContinuation extends ContinuationImpl {
    public Object result;
    public final PushApiClient this$0;
    public int label;
    public PushApiClient client;

    public RefreshContinuation(PushApiClient pushApiClient, Continuation continuation) {
        super(continuation);
        this.this$0 = pushApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so fetchInboxPage treats this as a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchInboxPage(0, null, null, this);
    }
}
