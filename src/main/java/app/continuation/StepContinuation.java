/*
 * Resumes ProfileRegionProvider.getRegion. On each resumption invokeSuspend saves the incoming
 * value in result and sets the top bit of stateBits. It then calls getRegion on the owning
 * provider, with itself as the continuation.
 */
package app.continuation;

import aws.sdk.kotlin.runtime.region.ProfileRegionProvider;

public final class StepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ProfileRegionProvider this$0;
    public Object result;
    public int stateBits;

    public StepContinuation(ProfileRegionProvider runner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = runner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.getRegion(this);
    }
}
