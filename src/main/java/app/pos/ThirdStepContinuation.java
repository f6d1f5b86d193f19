/*
 * Saves the state of a suspended searchTableCode call in its L$ fields, among them a DraftSender, and
 * when resumed re-enters searchTableCode with itself and null for the other arguments.
 */
package app.pos;

public final class ThirdStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public String L$1;
    public Object L$2;
    public String L$3;
    public DraftSender L$4;
    public Object result;
    public int label;
    public final TableCodeRepository owner;

    public ThirdStepContinuation(TableCodeRepository owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set here, so the other bits of label keep their value.
        this.label |= Integer.MIN_VALUE;
        return this.owner.searchTableCode(null, null, this);
    }
}
