/*
 * Saved frame for suspending ProfileBearerTokenProvider.resolve from the AWS Kotlin SDK, keeping a
 * provider, an Attributes set, an object, the step label and the resume result.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import aws.sdk.kotlin.runtime.auth.credentials.ProfileBearerTokenProvider;
import aws.smithy.kotlin.runtime.collections.Attributes;

public final class ResolveContinuation extends ContinuationImpl {
    public ProfileBearerTokenProvider L$0;
    public Attributes L$1;
    public Object L$2;
    public int label;
    public Object result;
    public final ProfileBearerTokenProvider this$0;

    public ResolveContinuation(ProfileBearerTokenProvider provider, Continuation continuation) {
        super(continuation);
        this.this$0 = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label flags a resume; resolve is then re-entered on the same
        // provider with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolve(null, this);
    }
}
