/*
 * Carries the state of TaskRepository.runWithStatus across a suspension. On resume it records the
 * delivered value and re-enters runWithStatus with this continuation.
 */
package app.stock;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MachineContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public final TaskRepository machine;
    public TaskRepository caller;

    public MachineContinuation(TaskRepository machine, Continuation continuation) {
        super(continuation);
        this.machine = machine;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        // The sign bit tells the state machine that it is being resumed
        this.stateBits |= Integer.MIN_VALUE;
        // Both nulls only fill slots; the saved state lives in this object.
        return machine.runWithStatus(null, null, this);
    }
}
