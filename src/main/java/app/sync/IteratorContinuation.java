/*
 * Holds the state of CacheFile.purgeAll() between suspensions: the event being handled, the
 * iterator being walked, the current step in label and the last resume value.
 */
package app.sync;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for CacheFile.purgeAll().
 */
public final class IteratorContinuation extends ContinuationImpl {
    public final CacheFile owner;

    public Object result;
    public int label;
    public SessionEvent event;
    public Iterator iterator;

    public IteratorContinuation(CacheFile owner, Continuation<Object> completionIn) {
        super(completionIn);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters purgeAll() with this object so it resumes at the saved step; the real event is
        // in the event field, not the null argument.
        return owner.purgeAll(null, this);
    }
}
