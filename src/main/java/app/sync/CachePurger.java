package app.sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Reacts to a session event by purging cached data.
 */
public interface CachePurger {
    /**
     * Takes the caller's continuation and may return COROUTINE_SUSPENDED instead of Unit.
     */
    Object purge(SessionEvent event, Continuation<? super Unit> continuation);
}
