/*
 * Suspension state for DeviceSyncManager.clearScope, keeping the manager and a ContentProvider
 * between suspension points.
 */
package app.tsd;

import kotlin.coroutines.Continuation;
import app.sync.ContentProvider;

public final class StoreContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DeviceSyncManager L$0;
    public ContentProvider L$1;
    public int label;
    public final DeviceSyncManager this$0;
    public Object result;

    public StoreContinuation(DeviceSyncManager this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Sets label's top bit to flag a resume, then calls clearScope with this continuation.
     */
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.clearScope(null, ((Continuation)this));
    }
}
