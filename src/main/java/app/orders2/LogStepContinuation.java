/*
 * Wraps a two-argument suspend block over a String that finishes at once with null.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LogStepContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public LogStepContinuation(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The value is dropped and arity is fixed at 2 here, whatever arity the first instance was
        // built with.
        return new LogStepContinuation(2, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A non-String first argument throws ClassCastException; otherwise a fresh copy runs, so
        // this instance keeps no call state.
        return ((LogStepContinuation) create((String) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        return null;
    }
}
