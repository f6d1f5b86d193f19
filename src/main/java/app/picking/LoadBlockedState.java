package app.picking;

import app.core.ResultUtilsKt;
import app.picking2.MessageSet;
import app.scan.ScanStatus;
import app.obveren.SessionState;

public final class LoadBlockedState extends Da.j_2 implements Ka.e_2 {
    public final SessionState sink;
    public final MessageSet orderSource;
    public final InvoiceActions store;
    /**
     * Typed q0.R0_2 here, but the constructor only accepts q0.W_2, which is why create can cast it
     * back.
     */
    public final q0.R0_2 stateFlow;
    public final q0.W_2 resultFlow;

    public LoadBlockedState(SessionState sink, MessageSet orderSource, InvoiceActions store, q0.W_2 stateFlow, q0.W_2 resultFlow, Ba.d_2 completion) {
        super(2, completion);
        this.sink = sink;
        this.orderSource = orderSource;
        this.store = store;
        this.stateFlow = stateFlow;
        this.resultFlow = resultFlow;
    }

    @Override
    public final Ba.d_2 create(Object value, Ba.d_2 completion) {
        return new LoadBlockedState(this.sink, this.orderSource, this.store, (q0.W_2) this.stateFlow, this.resultFlow, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadBlockedState) create((Va.C_2) p1, (Ba.d_2) p2)).invokeSuspend(xa.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Ca.a_2 coroutinesingletons = Ca.a_2.COROUTINE_SUSPENDED;
        ResultUtilsKt.throwOnFailure(result);
        // The rejection is read from stateFlow, while the clear below works on the store's own
        // state.
        PickRejection rejection = ((PickingState) this.stateFlow.getValue()).serverRejection;
        xa.A_2 unit = xa.A_2.a;
        if (rejection != null) {
            // BLOCKED is signalled and the message published before the rejection is cleared; with
            // no rejection nothing is emitted.
            this.sink.sideEffect.invoke(ScanStatus.BLOCKED);
            MessageSet entry = this.orderSource;
            String prefix = entry.prefix;
            xa.k[] pairArr = new xa.k[1];
            String str2 = entry.messageFor(rejection.code);
            pairArr[0] = new xa.k("reason", str2);
            // The published pair holds the formatted message, built with a single reason argument,
            // and Boolean.TRUE.
            this.resultFlow.setValue(new xa.k(MessageSet.format(prefix, pairArr), Boolean.TRUE));
            InvoiceActions pickingStore = this.store;
            Ya.h0_2 mutablestateflow = pickingStore.state;
            Object obj2;
            // Clear the rejection atomically, retrying on concurrent updates
            do {
                obj2 = mutablestateflow.getValue();
            } while (!mutablestateflow.i(obj2, PickingState.copy((PickingState) obj2, null, null, null, false, null, null, null, null, null, false, false, null, 2047)));
            return unit;
        }
        return unit;
    }
}
