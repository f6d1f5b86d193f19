/*
 * Saves the state of TaskRepository.syncTasks across a suspension. The owner, plan and ready
 * fields hold its locals while it waits. invokeSuspend records the resumed value and calls
 * syncTasks again with this continuation.
 */
package app.stock;

import app.tsd.Ok;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationPlan extends ContinuationImpl {
    public TaskRepository owner;
    public Ok plan;
    public boolean ready;
    public Object result;
    public int stateBits;
    public final TaskRepository caller;

    public ContinuationPlan(TaskRepository p1, Continuation p2) {
        super(p2);
        caller = p1;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        result = p1;
        // The sign bit tells the state machine that it is being resumed
        stateBits |= Integer.MIN_VALUE;
        return caller.syncTasks(this);
    }
}
