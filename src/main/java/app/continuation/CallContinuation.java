package app.continuation;

import aws.sdk.kotlin.runtime.region.RegionProviderChain;
import aws.sdk.kotlin.runtime.region.ResolveRegionKt;

public final class CallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public RegionProviderChain resolver;
    public Object result;
    public int stateBits;

    public CallContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        // On resumption this re-enters resolveRegion with null arguments and this object as the
        // continuation.
        return ResolveRegionKt.resolveRegion(null, null, this);
    }
}
