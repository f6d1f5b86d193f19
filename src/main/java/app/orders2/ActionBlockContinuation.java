package app.orders2;

import app.collections.OnClickAction;
import app.coroutine.impl.SuspendLambda;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.core.ResultUtilsKt;
import app.util.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionBlockContinuation extends SuspendLambda implements Function2 {
    public final Function1 action;
    public Object scope;

    public ActionBlockContinuation(OnClickAction action, app.coroutine.context.Continuation completion) {
        super(2, completion);
        this.action = action;
    }

    @Override
    public final app.coroutine.context.Continuation create(Object value, app.coroutine.context.Continuation completion) {
        ActionBlockContinuation continuation = new ActionBlockContinuation((OnClickAction) this.action, completion);
        continuation.scope = value;
        return continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be an OrderFile; anything else fails with ClassCastException before the action
        // runs.
        return ((ActionBlockContinuation) create((OrderFile) p1, (app.coroutine.context.Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result rethrows here and the action is skipped; otherwise it runs once and Unit
        // is returned.
        ResultUtilsKt.throwOnFailure(result);
        OrderFile orderFile = (OrderFile) this.scope;
        this.action.invoke(orderFile);
        return Unit.INSTANCE;
    }
}
