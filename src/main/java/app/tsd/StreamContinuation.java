/*
 * Suspension state for TsdApiClient.executeRequest, saving an object, an OkHttpClient and a
 * Function1 across suspension points.
 */
package app.tsd;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;

public final class StreamContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public OkHttpClient L$1;
    public Function1 L$2;
    public int label;
    public final TsdApiClient this$0;
    public Object result;

    public StreamContinuation(TsdApiClient this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Records the result, marks the resume in label's top bit, and re-enters executeRequest with
     * this object and null arguments.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.executeRequest(null, null, ((Continuation)this));
    }
}
