/*
 * Holds the suspended state of SessionStore.fetchSessionPath. The body, client and string fields
 * keep its locals across a suspension. invokeSuspend records the resumed value and re-enters
 * fetchSessionPath with this object.
 */
package app.stock;

import app.session.SessionStore;
import app.tsd.TsdApiClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionPathContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;

    public final SessionStore store;

    public kotlinx.serialization.json.JsonObject body;

    public TsdApiClient entry;

    public String label;
    public String path;
    public String tag;

    public SessionPathContinuation(SessionStore p1, Continuation p2) {
        super(p2);
        this.store = p1;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        // The sign bit tells the state machine that it is being resumed
        this.stateBits |= Integer.MIN_VALUE;
        // The three nulls only fill slots; the state comes from this continuation.
        return this.store.fetchSessionPath(null, null, null, this);
    }
}
