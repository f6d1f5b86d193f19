/*
 * Keeps the state of a suspended Resolver.resolve call. The fields hold its working values across
 * the suspension. invokeSuspend saves the resumed value, sets the top bit of stateBits and
 * re-enters Resolver.resolve with this object.
 */
package app.continuation;

public final class ResolveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final Resolver this$0;
    public g5.h_2 current;
    public Object[] items;
    public Step step;
    public int index;
    public int count;
    public Object result;
    public int stateBits;

    public ResolveContinuation(Resolver resolver, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = resolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return Resolver.resolve(this.this$0, this);
    }
}
