/*
 * Suspension state for TsdStore.submitLines, keeping a UserContext, two Lists, a Map, a request
 * builder and other objects across suspensions; the result goes into value.
 */
package app.tsd;

import kotlin.coroutines.Continuation;
import java.util.List;
import java.util.Map;

public final class SearchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public UserContext L$1;
    public String L$2;
    public List L$3;
    public Map L$4;
    public Object L$5;
    public Object L$6;
    public TsdRequestBuilder L$7;
    public List L$8;
    public int label;
    public final TsdStore this$0;
    public Object value;

    public SearchContinuation(TsdStore this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Marks a resumption in label's top bit and re-enters submitLines with four null arguments and
     * this object.
     */
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= 0x80000000;
        return this.this$0.submitLines(null, null, null, null, ((Continuation)this));
    }
}
