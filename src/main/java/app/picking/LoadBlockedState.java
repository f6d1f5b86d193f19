/*
 * Reacts once to a server rejection stored in the picking state. It reads the current
 * PickingState, and if that holds a rejection it reports BLOCKED through the session's side
 * effect, publishes a formatted message paired with true into resultFlow, and then removes the
 * rejection from the store's state flow. With no rejection it returns Unit and changes nothing.
 * invoke makes a fresh copy bound to the given continuation and runs it at once; the body never
 * suspends.
 */
package app.picking;

import app.picking2.MessageSet;
import app.scan.ScanStatus;
import app.obveren.SessionState;

public final class LoadBlockedState extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SessionState sink;
    public final MessageSet orderSource;
    public final InvoiceActions store;
    /**
     * Typed androidx.compose.runtime.State here, but the constructor only accepts androidx.compose.runtime.MutableState, which is why create can cast it
     * back.
     */
    public final androidx.compose.runtime.State stateFlow;
    public final androidx.compose.runtime.MutableState resultFlow;

    public LoadBlockedState(SessionState sink, MessageSet orderSource, InvoiceActions store, androidx.compose.runtime.MutableState stateFlow, androidx.compose.runtime.MutableState resultFlow, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.sink = sink;
        this.orderSource = orderSource;
        this.store = store;
        this.stateFlow = stateFlow;
        this.resultFlow = resultFlow;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new LoadBlockedState(this.sink, this.orderSource, this.store, (androidx.compose.runtime.MutableState) this.stateFlow, this.resultFlow, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadBlockedState) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutinesingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The state is read once here, so the rejection acted on is this snapshot even if the
        // store changes while the message is built.
        PickRejection rejection = ((PickingState) this.stateFlow.getValue()).getServerRejection();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (rejection != null) {
            this.sink.getSideEffect().invoke(ScanStatus.BLOCKED);
            MessageSet entry = this.orderSource;
            String prefix = entry.prefix;
            kotlin.Pair[] pairArr = new kotlin.Pair[1];
            // The rejection's code is turned into text and stored under the key reason, which
            // MessageSet.format combines with the set's prefix.
            String str2 = entry.messageFor(rejection.getCode());
            pairArr[0] = new kotlin.Pair("reason", str2);
            // The message travels with Boolean.TRUE as one Pair, so readers of resultFlow receive
            // both together.
            this.resultFlow.setValue(new kotlin.Pair(MessageSet.format(prefix, pairArr), Boolean.TRUE));
            InvoiceActions pickingStore = this.store;
            kotlinx.coroutines.flow.MutableStateFlow mutablestateflow = pickingStore.getState();
            Object obj2;
            PickingState s;
            // Clear the rejection atomically, retrying on concurrent updates
            do {
                obj2 = mutablestateflow.getValue();
                s = (PickingState) obj2;
            } while (!mutablestateflow.compareAndSet(obj2, s.copy(s.getLists(), s.getListsSavedAtMs(), s.getListsError(), s.getLoading(), s.getOpenId(), s.getOpen(), s.getOpenSavedAtMs(), s.getOpenError(), s.getCursor(), s.getBusy(), s.getSending(), null)));
            return unit;
        }
        return unit;
    }
}
