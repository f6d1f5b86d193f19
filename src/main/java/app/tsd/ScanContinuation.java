/*
 * Suspension state for TsdApiClient.fetchSnapshot, holding nine values across suspension points,
 * among them two client references, three Maps and four strings.
 */
package app.tsd;

import kotlin.coroutines.Continuation;

public final class ScanContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TsdApiClient L$0;
    public String L$1;
    public String L$2;
    public java.util.Map L$3;
    public java.util.Map L$4;
    public String L$5;
    public java.util.Map L$6;
    public TsdApiClient L$7;
    public String L$8;
    public int label;
    public final TsdApiClient this$0;
    public Object result;

    public ScanContinuation(TsdApiClient this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Stores the result and sets label's top bit to mark a resume, then calls fetchSnapshot again
     * with this continuation.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.fetchSnapshot(null, null, ((Continuation)this));
    }
}
