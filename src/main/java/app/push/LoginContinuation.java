/*
 * Saved state for a suspended PushApiClient.requestWithToken call. The body, block, token and
 * client fields keep that call's values across each suspension.
 */
package app.push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class LoginContinuation extends ContinuationImpl {
    public Function1 body;
    public Function1 block;
    public Object result;
    public String token;
    public final PushApiClient this$0;
    public int label;
    public PushApiClient client;

    public LoginContinuation(PushApiClient pushApiClient, Continuation continuation) {
        super(continuation);
        this.this$0 = pushApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so requestWithToken treats this as a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.requestWithToken(null, null, this);
    }
}
