/*
 * Saves the state of a suspended BitmapFactoryDecoder.decode call, including a Semaphore, and re-enters decode
 * with itself when resumed.
 */
package app.cache;

import coil.decode.BitmapFactoryDecoder;
import kotlinx.coroutines.sync.Semaphore;

public final class ReadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Semaphore L$1;
    public Object result;
    public int label;
    public final BitmapFactoryDecoder this$0;

    public ReadContinuation(BitmapFactoryDecoder cacheReader, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = cacheReader;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // ORing in Integer.MIN_VALUE sets only the sign bit, so the lower bits of label are left
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.decode(this);
    }
}
