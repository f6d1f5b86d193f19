/*
 * Keeps the suspended state of Row.apply; payload, store and target persist between suspension
 * points, and resuming re-enters apply with null and itself.
 */
package platform;

// Continuation state for Row.apply.
public final class StoreContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final Row owner;
    public int labelBits;
    public Object result;
    public Object payload;
    public db.c_2 store;
    public Object target;

    public StoreContinuation(Row owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return owner.apply(null, this);
    }
}
