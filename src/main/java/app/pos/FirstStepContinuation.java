/*
 * Saves the state of a suspended TableCodeRepository.resolveTableCode call and, when resumed, re-enters
 * resolveTableCode with itself and null for both other arguments.
 */
package app.pos;

public final class FirstStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final TableCodeRepository owner;

    public FirstStepContinuation(TableCodeRepository owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveTableCode(null, null, this);
    }
}
