/*
 * Saves the state of a suspended fetchCodes call, including the repository and a string, and when
 * resumed re-enters fetchCodes with itself and a null argument.
 */
package app.pos;

public final class FetchCodesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public StaffRepository L$0;
    public String L$1;
    public Object result;
    public int label;
    public final StaffRepository owner;

    public FetchCodesContinuation(StaffRepository staffRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = staffRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchCodes(null, this);
    }
}
