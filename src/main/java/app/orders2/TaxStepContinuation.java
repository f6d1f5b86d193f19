/*
 * Keeps the resume state of TerminalSocketClient.connect: invokeSuspend saves the result, sets
 * label's sign bit and calls connect with itself, while savedCode, savedName, savedValue (an
 * OkHttp Request.Builder) and savedClient hold data across suspensions.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaxStepContinuation extends ContinuationImpl {
    public final TerminalSocketClient owner;
    public Object result;
    public int label;
    public String savedCode;
    public String savedName;
    public okhttp3.Request.Builder savedValue;
    public TerminalSocketClient savedClient;

    public TaxStepContinuation(TerminalSocketClient t, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = t;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.connect(this);
    }
}
