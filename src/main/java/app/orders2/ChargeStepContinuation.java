/*
 * Holds the suspended state of TerminalSocketClient.sendHardwareCommand: invokeSuspend records the
 * resumed result, sets label's sign bit and calls back into owner2 with null and zero arguments
 * and itself.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.util.ResultUtils;

public final class ChargeStepContinuation extends ContinuationImpl {
    public TerminalSocketClient owner;
    public Object result;
    public int label;
    public String savedName;
    public final TerminalSocketClient owner2;

    public ChargeStepContinuation(TerminalSocketClient t, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = t;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner2.sendHardwareCommand(null, null, null, 0L, this);
        // The suspension marker passes through untouched; any finished outcome is wrapped in
        // ResultUtils before returning.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new ResultUtils(outcome);
    }
}
