/*
 * Saved frame for suspending QuavilioStore.loadPairing, holding only the step label, the resume
 * result and the owning store.
 */
package app.quavilio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final QuavilioStore this$0;

    public LoadContinuation(QuavilioStore quavilioStore, Continuation continuation) {
        super(continuation);
        this.this$0 = quavilioStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flagging the top bit of label tells loadPairing this is a resume of the frame, not a new
        // call.
        this.label |= Integer.MIN_VALUE;
        // Resumes the store's pairing load with this continuation.
        return this.this$0.loadPairing(this);
    }
}
