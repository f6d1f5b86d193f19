/*
 * Suspension frame for ReceivingScreensKt.loadReceivingBase that keeps a key and a MessageBundle
 * across a pause; resuming calls loadReceivingBase again with null arguments and this frame.
 */
package app.receiving;

import app.core.ReceivingScreensKt;
import app.receiving2.MessageBundle;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParseContinuation extends ContinuationImpl {
    public String key;
    public MessageBundle labels;
    public Object state;
    public int result;

    public ParseContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        this.result |= Integer.MIN_VALUE;
        return ReceivingScreensKt.loadReceivingBase(null, null, null, this);
    }
}
