/*
 * Saves the state of a suspended StaffRepository.loadCodes call and, when resumed, re-enters
 * loadCodes with itself and a null argument.
 */
package app.pos;

public final class LoadCodesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final StaffRepository owner;

    public LoadCodesContinuation(StaffRepository staffRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = staffRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit of label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadCodes(null, this);
    }
}
