/*
 * Resumes resolveSigV4aSigningRegionSet. invokeSuspend stores the value it was resumed with in
 * result and sets the top bit of stateBits before calling back into that function.
 */
package app.continuation;

import aws.sdk.kotlin.runtime.region.ResolveRegionKt;

public final class RunContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        // On resumption this calls resolveSigV4aSigningRegionSet again, passing nulls and this
        // continuation.
        return ResolveRegionKt.resolveSigV4aSigningRegionSet(null, null, this);
    }

    public RunContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }
}
