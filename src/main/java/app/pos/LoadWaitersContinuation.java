/*
 * Saves the state of a suspended StaffRepository.loadWaiters call and, when resumed, re-enters
 * loadWaiters with itself as its only argument.
 */
package app.pos;

public final class LoadWaitersContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final StaffRepository owner;

    public LoadWaitersContinuation(StaffRepository staffRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = staffRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set here, leaving the other bits of label as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadWaiters(this);
    }
}
