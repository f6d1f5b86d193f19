/*
 * Coroutine body that asks the HMS SDK, through reflection, to delete the push token for the
 * provider's app id and the "HCM" scope. It returns true when the call threw nothing and false
 * otherwise.
 */
package app.push;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteTokenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final HmsPushProvider this$0;

    public DeleteTokenCoroutine(HmsPushProvider hmsPushProvider, Continuation continuation) {
        super(2, continuation);
        this.this$0 = hmsPushProvider;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DeleteTokenCoroutine deleteTokenCoroutine = new DeleteTokenCoroutine(this.this$0, continuation);
        deleteTokenCoroutine.L$0 = obj;
        return deleteTokenCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteTokenCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The scope is stored by create but never used here.
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        HmsPushProvider hmsPushProvider = this.this$0;
        Object outcome;
        // Every throwable is caught here, whether the method is missing, reflection fails, or
        // deleteToken itself throws. Each becomes a Result failure instead of propagating out of
        // the coroutine.
        try {
            // The HMS SDK is reached through reflection.
            Object instance = hmsPushProvider.getHmsInstanceId();
            outcome = instance.getClass().getMethod("deleteToken", String.class, String.class).invoke(instance, hmsPushProvider.getAppId(), "HCM");
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        // Only whether an exception occurred matters; the value deleteToken returns is discarded.
        return Boolean.valueOf(!(outcome instanceof Result.Failure));
    }
}
