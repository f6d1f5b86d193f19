/*
 * Saved frame for suspending TokenProvider.requestToken, keeping a token string, a second provider
 * reference, the step label and the resume result.
 */
package app.quavilio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerifyContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final TokenProvider this$0;
    public TokenProvider this$00;
    public String token;

    public VerifyContinuation(TokenProvider tokenProvider, Continuation continuation) {
        super(continuation);
        this.this$0 = tokenProvider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // After the top bit of label is flagged, requestToken is re-entered with false as its
        // boolean argument.
        return this.this$0.requestToken(false, this);
    }
}
