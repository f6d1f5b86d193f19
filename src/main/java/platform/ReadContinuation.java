/*
 * Keeps the suspended state of SystemDefaultProvider.readFileOrNull so that call can resume from
 * this object.
 */
package platform;

import aws.smithy.kotlin.runtime.util.SystemDefaultProvider;

// Continuation state for SystemDefaultProvider.readFileOrNull.
public final class ReadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SystemDefaultProvider owner;
    public int labelBits;
    public Object result;

    public ReadContinuation(SystemDefaultProvider owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // The null is cast to String so the call resolves to the String overload of
        // readFileOrNull.
        return owner.readFileOrNull((String) null, this);
    }
}
