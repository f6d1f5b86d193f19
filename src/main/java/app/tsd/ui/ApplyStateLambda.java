/*
 * Coroutine body that passes the current StocktakeState held in a Compose State to
 * CellsViewModel.syncFromStocktake. Each invoke builds a fresh instance through create and runs it
 * straight through; the body never suspends, so every run finishes in one call.
 */
package app.tsd.ui;

import app.stocktake.StocktakeState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ApplyStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final androidx.compose.runtime.State state;
    public final CellsViewModel syncStore;

    public ApplyStateLambda(CellsViewModel stocktakeSyncStore, androidx.compose.runtime.MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.syncStore = stocktakeSyncStore;
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // The constructor takes a MutableState, so the stored State is cast back to that type to
        // build the copy.
        androidx.compose.runtime.MutableState mutableState2 = (androidx.compose.runtime.MutableState) this.state;
        return new ApplyStateLambda(this.syncStore, mutableState2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ApplyStateLambda applyStateLambda = (ApplyStateLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invoke returns Unit whatever the body yields.
        applyStateLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in carries a failure, so a failed start never reaches the
        // sync call.
        kotlin.ResultKt.throwOnFailure(obj);
        // The state is read when the body runs, not at construction, so the latest snapshot is
        // synced.
        this.syncStore.syncFromStocktake((StocktakeState) this.state.getValue());
        return Unit.INSTANCE;
    }
}
