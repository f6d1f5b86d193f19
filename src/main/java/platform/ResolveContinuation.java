/*
 * Keeps the suspended state of ActorResolver.resolve between suspension points.
 */
package platform;

// Continuation state for ActorResolver.resolve.
public final class ResolveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ActorResolver owner;
    public int labelBits;
    public Object result;
    public ActorResolver nextJ;
    public ActorResolver cachedJ;
    public kotlinx.coroutines.sync.Mutex lock;

    public ResolveContinuation(ActorResolver owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // resolve takes only this object, so nextJ, cachedJ and the Mutex saved in lock are what
        // it resumes with.
        return owner.resolve(this);
    }
}
