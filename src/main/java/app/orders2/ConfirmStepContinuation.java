/*
 * Keeps the resume state of EmployeeResolver.resolveEmployee. invokeSuspend saves the incoming
 * result, sets label's sign bit and re-enters resolveEmployee with itself; the saved fields and
 * savedResolver hold values across a suspension.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfirmStepContinuation extends ContinuationImpl {
    public final EmployeeResolver resolver;
    public Object result;
    public int label;
    public String savedCode;
    public Object savedValue;
    public String savedName;
    public String savedText;
    public EmployeeResolver savedResolver;

    public ConfirmStepContinuation(EmployeeResolver e, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.resolver = e;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.resolver.resolveEmployee(this);
    }
}
