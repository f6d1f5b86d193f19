/*
 * Saved frame for the static QuavilioStore.save, holding a store snapshot, the step label, the
 * resume result and the store being saved.
 */
package app.quavilio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
    public StoreSnapshot L$0;
    public int label;
    public Object result;
    public final QuavilioStore this$0;

    public SaveContinuation(QuavilioStore quavilioStore, Continuation continuation) {
        super(continuation);
        this.this$0 = quavilioStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The top bit of label marks a resume; save is static, so it takes the store as its first
        // argument.
        return QuavilioStore.save(this.this$0, this);
    }
}
