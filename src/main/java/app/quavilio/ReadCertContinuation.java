/*
 * Saved frame for suspending QuavilioStore.loadMarks, keeping the raw mark string, step label,
 * resume result and owning store.
 */
package app.quavilio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadCertContinuation extends ContinuationImpl {
    public String L$0;
    public int label;
    public Object result;
    public final QuavilioStore this$0;

    public ReadCertContinuation(QuavilioStore quavilioStore, Continuation continuation) {
        super(continuation);
        this.this$0 = quavilioStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label flags a resume before loadMarks is re-entered.
        this.label |= Integer.MIN_VALUE;
        // Resumes the store's mark lookup with the saved raw mark.
        return this.this$0.loadMarks(this.L$0, this);
    }
}
