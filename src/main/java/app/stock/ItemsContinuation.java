/*
 * Holds the suspended state of SessionStore.fetchItems. The string, client, pair-array and flag
 * fields keep its locals alive across a suspension. invokeSuspend stores the resumed value and
 * re-enters fetchItems with this object.
 */
package app.stock;

import app.session.SessionStore;
import app.tsd.TsdApiClient;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemsContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;

    public final SessionStore store;

    public String name;

    public TsdApiClient entry;

    public Pair[] extras;

    public Pair[] items;
    public String label;

    public boolean flag;
    public String tag;

    public ItemsContinuation(SessionStore p1, Continuation continuation) {
        super(continuation);
        this.store = p1;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        // The sign bit tells the state machine that it is being resumed
        this.stateBits |= Integer.MIN_VALUE;
        // The null and false arguments only fill slots; the call picks up its state from this
        // continuation.
        return this.store.fetchItems(null, false, this);
    }
}
