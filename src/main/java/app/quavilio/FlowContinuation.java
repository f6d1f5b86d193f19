/*
 * Saved frame for suspending QuavilioStore.update: it keeps an object, a function, a mutex, the
 * step label, the resume result and the store it belongs to.
 */
package app.quavilio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class FlowContinuation extends ContinuationImpl {
    public Object L$0;
    public Function1 L$1;
    public kotlinx.coroutines.sync.Mutex L$2;
    public int label;
    public Object result;
    public final QuavilioStore this$0;

    public FlowContinuation(QuavilioStore quavilioStore, Continuation continuation) {
        super(continuation);
        this.this$0 = quavilioStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit on label marks a resume before update is re-entered on the same store with
        // this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.update(null, this);
    }
}
