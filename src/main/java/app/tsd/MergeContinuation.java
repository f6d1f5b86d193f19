/*
 * Suspension state for TsdApiClient.postJson, keeping the client, a String, a JsonObject and a
 * Function1 across suspension points.
 */
package app.tsd;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonObject;

public final class MergeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TsdApiClient L$0;
    public String L$1;
    public JsonObject L$2;
    public Function1 L$3;
    public int label;
    public final TsdApiClient this$0;
    public Object result;

    public MergeContinuation(TsdApiClient this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Stores the result and flags the resume in label's top bit before re-entering postJson with
     * this object and null arguments.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.postJson(null, null, null, ((Continuation)this));
    }
}
