/*
 * Saves the state of a suspended CacheReader.read call, including a db.e_2, and re-enters read
 * with itself when resumed.
 */
package app.cache;

public final class ReadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public db.e_2 L$1;
    public Object result;
    public int label;
    public final CacheReader this$0;

    public ReadContinuation(CacheReader cacheReader, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = cacheReader;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // ORing in Integer.MIN_VALUE sets only the sign bit, so the lower bits of label are left
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.read(this);
    }
}
