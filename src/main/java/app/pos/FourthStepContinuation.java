/*
 * Saves the state of a suspended fetchTableCode call, including the repository and a key, and when
 * resumed re-enters fetchTableCode with itself and a null argument.
 */
package app.pos;

public final class FourthStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TableCodeRepository L$0;
    public String key;
    public Object result;
    public int label;
    public final TableCodeRepository owner;

    public FourthStepContinuation(TableCodeRepository owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit of label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchTableCode(null, this);
    }
}
