/*
 * Keeps the resume state of PrintStepper.run: invokeSuspend stores the result, sets label's sign
 * bit and calls run on owner2 with null and itself; owner is left unset by the constructor.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.printing.PrintStepper;

public final class PrintStepContinuation extends ContinuationImpl {
    public PrintStepper owner;
    public Object result;
    public int label;
    public final PrintStepper owner2;

    public PrintStepContinuation(PrintStepper p, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = p;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner2.run(null, this);
    }
}
