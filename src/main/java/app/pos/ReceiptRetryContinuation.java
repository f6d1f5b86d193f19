/*
 * Saves the state of a suspended PosMenuUtils.retryReceipt call and resumes it through that static
 * method with itself and three null arguments.
 */
package app.pos;

public final class ReceiptRetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    public ReceiptRetryContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return PosMenuUtils.retryReceipt(this, null, null, null);
    }
}
