/*
 * Suspension state for TsdDatabaseInitializer.initialize, holding two objects and a
 * DeviceSyncManager; the resumed result is stored in value.
 */
package app.tsd;

import kotlin.coroutines.Continuation;

public final class SyncStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public DeviceSyncManager L$2;
    public int label;
    public final TsdDatabaseInitializer this$0;
    public Object value;

    public SyncStepContinuation(TsdDatabaseInitializer this$0, kotlin.coroutines.Continuation continuation1) {
        super(continuation1);
        this.this$0 = this$0;
    }

    /**
     * Marks the resume in label's top bit and re-enters initialize with this object.
     */
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= 0x80000000;
        return this.this$0.initialize(null, ((Continuation)this));
    }
}
