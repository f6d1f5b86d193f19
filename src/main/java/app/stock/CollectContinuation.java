/*
 * Holds the suspended state of an EventRouter emit call so that it can be resumed later. On
 * resume, invokeSuspend stores the delivered value in result, flags the resume in stateBits and
 * re-enters emit with this object.
 */
package app.stock;

import app.audio.flow.EventRouter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;
    /**
     * The router whose emit is re-entered on each resume.
     */
    public final EventRouter collector;

    public CollectContinuation(EventRouter eventRouter, Continuation continuation) {
        super(continuation);
        this.collector = eventRouter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the state machine that it is being resumed
        this.stateBits |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
