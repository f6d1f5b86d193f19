/*
 * Saves the state of a suspended findTableCodeWithFallback call, including a MenuWinnerRecord and a DraftSender,
 * and when resumed re-enters findTableCodeWithFallback with itself and null for the other arguments.
 */
package app.pos;

public final class FifthStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TableCodeRepository L$0;
    public Object L$1;
    public Object L$2;
    public MenuWinnerRecord L$3;
    public DraftSender L$4;
    public Object result;
    public int label;
    public final TableCodeRepository owner;

    public FifthStepContinuation(TableCodeRepository owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, so the other bits of label are kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.findTableCodeWithFallback(null, null, this);
    }
}
