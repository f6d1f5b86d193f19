/*
 * Runs a stored one-argument action as a two-argument suspend block that takes an OrderFile and a
 * continuation. invoke builds a fresh copy through create, which keeps the same action and puts
 * the OrderFile in scope, then runs invokeSuspend on that copy, so the instance invoke is called
 * on keeps no per-call state. invokeSuspend never suspends and returns Unit.
 */
package app.orders2;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionBlockContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 action;
    public Object scope;

    public ActionBlockContinuation(Function1 action, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.action = action;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        ActionBlockContinuation continuation = new ActionBlockContinuation(this.action, completion);
        continuation.scope = value;
        return continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A first argument that is not an OrderFile fails here with ClassCastException before the
        // action runs.
        return ((ActionBlockContinuation) create((OrderFile) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        OrderFile orderFile = (OrderFile) this.scope;
        this.action.invoke(orderFile);
        return Unit.INSTANCE;
    }
}
