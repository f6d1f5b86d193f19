/*
 * Saved frame for suspending WatermarkIndex.process, keeping an object, a watermark entry, the
 * step label, the resume result and the owning index.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public Object L$0;
    public WatermarkEntry L$1;
    public int label;
    public Object result;
    public final WatermarkIndex this$0;

    public ProcessContinuation(WatermarkIndex watermarkIndex, Continuation continuation) {
        super(continuation);
        this.this$0 = watermarkIndex;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label marks a resume before process is re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.process(null, null, this);
    }
}
