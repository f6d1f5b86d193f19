/*
 * Saves the state of a suspended fetchWaiters call, including the repository, and when resumed
 * re-enters fetchWaiters with itself.
 */
package app.pos;

public final class FetchWaitersContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public StaffRepository L$0;
    public Object result;
    public int label;
    public final StaffRepository owner;

    public FetchWaitersContinuation(StaffRepository staffRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = staffRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the other bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchWaiters(this);
    }
}
