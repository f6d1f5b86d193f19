/*
 * Suspension frame for Backend.resolve that keeps a RenderContext and other data across a pause;
 * the resumed result goes into value, and resolve is re-entered with null arguments and this
 * frame.
 */
package app.receiving;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import work.model.RenderContext;

public final class ResolveContinuation extends ContinuationImpl {
    public final Backend owner;
    public Object data;
    public RenderContext context;
    public Object value;
    public int result;

    public ResolveContinuation(Backend owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.result |= Integer.MIN_VALUE;
        return this.owner.resolve(null, null, this);
    }
}
