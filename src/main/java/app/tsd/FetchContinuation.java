package app.tsd;

import kotlin.coroutines.Continuation;

public final class FetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final ExpireUpdateBlock this$0;
    public Object result;

    public FetchContinuation(ExpireUpdateBlock this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.fetch(null, ((Continuation)this));
    }
}
