/*
 * Suspension state for TsdApiClient.postJsonWithHeaders, keeping the client, a String, a
 * JsonObject, a header Map and a Function1 across suspension points.
 */
package app.tsd;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import java.util.Map;
import kotlinx.serialization.json.JsonObject;

public final class GroupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TsdApiClient L$0;
    public String L$1;
    public JsonObject L$2;
    public Map L$3;
    public Function1 L$4;
    public int label;
    public final TsdApiClient this$0;
    public Object result;

    public GroupContinuation(TsdApiClient this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Saves the result, marks the resume in label's top bit, and calls postJsonWithHeaders again
     * with null arguments and this continuation.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.postJsonWithHeaders(null, null, null, null, ((Continuation)this));
    }
}
