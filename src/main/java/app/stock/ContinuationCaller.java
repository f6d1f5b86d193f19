/*
 * Carries the state of TaskRepository.restoreCache across a suspension. invokeSuspend records the
 * resumed value and calls restoreCache again with this continuation, so the call carries on from
 * where it stopped.
 */
package app.stock;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationCaller extends ContinuationImpl {
    public Object result;
    public int stateBits;

    public final TaskRepository machine;

    /**
     * Keeps a repository reference alive while the call is suspended.
     */
    public TaskRepository caller;

    public ContinuationCaller(TaskRepository machine, Continuation continuation) {
        super(continuation);
        this.machine = machine;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        // The sign bit tells the state machine that it is being resumed
        this.stateBits |= Integer.MIN_VALUE;
        return machine.restoreCache(false, this);
    }
}
