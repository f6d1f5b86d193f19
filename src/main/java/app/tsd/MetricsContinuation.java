/*
 * Suspension state for MetricsClient.load, holding three ints, the client, two strings and another
 * object across suspension points.
 */
package app.tsd;

import kotlin.coroutines.Continuation;
import metrics.MetricsClient;

public final class MetricsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int I$0;
    public int I$1;
    public int I$2;
    public MetricsClient L$0;
    public String L$1;
    public String L$2;
    public Object L$3;
    public int label;
    public final MetricsClient this$0;
    public Object result;

    public MetricsContinuation(MetricsClient this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Marks a resumption through label's top bit, then calls load again with this object as the
     * continuation.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.load(null, null, ((Continuation)this));
    }
}
