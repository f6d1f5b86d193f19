/*
 * On resumption it stores the incoming result in state and re-enters the owning fetcher's fetch
 * with this frame. owner stays fixed, while the other fields may change between pauses.
 */
package app.fetch;

import coil.disk.DiskCache;
import coil.fetch.HttpUriFetcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for HttpUriFetcher.fetch; ctx, target and data carry its locals.
 */
public final class FetchContinuation extends ContinuationImpl {
    public HttpUriFetcher ctx;
    public final HttpUriFetcher owner;
    public int result;
    public Object state;
    public DiskCache.Snapshot target;
    public Object data;

    public FetchContinuation(HttpUriFetcher owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        // Under Kotlin's coroutine convention, setting the sign bit of result tells fetch that
        // this frame is resumed rather than fresh.
        this.result |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }
}
