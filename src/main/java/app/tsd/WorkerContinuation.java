/*
 * Suspension state for TsdSyncWorker.doWork, keeping the worker and a DeviceSyncManager between
 * suspension points.
 */
package app.tsd;

import kotlin.coroutines.Continuation;
import com.lanmevia.tsd.core.TsdSyncWorker;

public final class WorkerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TsdSyncWorker L$0;
    public DeviceSyncManager L$1;
    public int label;
    public final TsdSyncWorker this$0;
    public Object result;

    public WorkerContinuation(TsdSyncWorker this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Flags the resume in label's top bit and calls doWork, which takes only this continuation.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.doWork(((Continuation)this));
    }
}
