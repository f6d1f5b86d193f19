/*
 * Saves the state of a suspended loadTableCode call, including a key and a prefix, and when resumed
 * re-enters loadTableCode with itself and null for the other arguments.
 */
package app.pos;

public final class SecondStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TableCodeRepository L$0;
    public String key;
    public Object result;
    public int label;
    public final TableCodeRepository owner;
    public String prefix;

    public SecondStepContinuation(TableCodeRepository owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit, leaving the other bits of label
        // intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadTableCode(null, null, this);
    }
}
