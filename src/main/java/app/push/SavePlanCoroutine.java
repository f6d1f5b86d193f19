/*
 * Preferences edit body that stores the given PushState as a JSON string under PushStateStore's
 * STATE_KEY. The string is encoded with PushApiClient's shared Json instance.
 */
package app.push;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SavePlanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PushState $plan;
    public Object L$0;

    public SavePlanCoroutine(PushState pushState, Continuation continuation) {
        super(2, continuation);
        this.$plan = pushState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SavePlanCoroutine savePlanCoroutine = new SavePlanCoroutine(this.$plan, continuation);
        // L$0 receives the MutablePreferences being edited; each create makes a new instance that
        // holds it.
        savePlanCoroutine.L$0 = obj;
        return savePlanCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SavePlanCoroutine savePlanCoroutine = (SavePlanCoroutine) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded and Unit is returned, since the body finishes
        // without suspending.
        savePlanCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.L$0).set(PushStateStore.Companion.getSTATE_KEY(), PushApiClient.Companion.getDEFAULT_JSON().encodeToString(PushState.Companion.serializer(), this.$plan));
        return Unit.INSTANCE;
    }
}
