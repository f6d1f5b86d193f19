package app.orders2;

import app.coroutine.impl.SuspendLambda;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.core.ResultUtilsKt;
import app.util.Unit;
import kotlin.jvm.functions.Function2;

public final class LogStepContinuation extends SuspendLambda implements Function2 {
    public LogStepContinuation(int arity, app.coroutine.context.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final app.coroutine.context.Continuation create(Object value, app.coroutine.context.Continuation completion) {
        // Ignores value; instances differ only in their completion.
        return new LogStepContinuation(2, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a String or the cast throws.
        return ((LogStepContinuation) create((String) p1, (app.coroutine.context.Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result; otherwise completes with null, not Unit.
        ResultUtilsKt.throwOnFailure(result);
        return null;
    }
}
