/*
 * Resumes the static h_2.b call for its owner. saved keeps a value across the suspension.
 * invokeSuspend records the resumed value, sets the top bit of stateBits and re-enters h_2.b with
 * a null argument.
 */
package app.identity;

import contracts.h_2;

public final class IdentityResolveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final h_2 this$0;
    public j5.e_2 saved;
    public Object result;
    public int stateBits;

    public IdentityResolveContinuation(h_2 owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return h_2.b(this.this$0, null, this);
    }
}
