/*
 * Saved frame for suspending QuavilioStore.loadDraft, keeping the key string, step label, resume
 * result and owning store.
 */
package app.quavilio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PathContinuation extends ContinuationImpl {
    public String L$0;
    public int label;
    public Object result;
    public final QuavilioStore this$0;

    public PathContinuation(QuavilioStore quavilioStore, Continuation continuation) {
        super(continuation);
        this.this$0 = quavilioStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit on label marks a resume, so loadDraft reuses this frame instead of treating
        // the call as new.
        this.label |= Integer.MIN_VALUE;
        // Resumes the store's draft load with the saved key.
        return this.this$0.loadDraft(this.L$0, this);
    }
}
