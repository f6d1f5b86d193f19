/*
 * Holds the resume state for PickingStore.update. L$0 and L$1 keep two locals and L$2 keeps a
 * Mutex across a suspension. invokeSuspend saves the resumed value, sets label's sign bit and
 * calls update again with a null first argument and itself.
 */
package app.picking;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Mutex L$2;
    public Object result;
    public int label;
    public final PickingStore this$0;

    public UpdateContinuation(PickingStore pickingStore, Continuation continuation) {
        super(continuation);
        this.this$0 = pickingStore;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.update(null, this);
    }
}
