package app.items;

import java.util.List;

import app.pairing.LanPairState;
import q0.R0_2;
import q0.W_2;

import app.core.g5_2;

public final class PendingFlagReset extends Da.j_2 implements Ka.e_2 {
    public final W_2 flag;
    public final R0_2 state;

    public PendingFlagReset(W_2 state, W_2 flag, Ba.d_2 completion) {
        super(2, completion);
        this.state = state;
        this.flag = flag;
    }

    @Override
    public final Ba.d_2 create(Object value, Ba.d_2 completion) {
        W_2 flag = this.flag;
        // The field is typed R0_2 but the constructor takes W_2, so it is cast back.
        return new PendingFlagReset((W_2) this.state, flag, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final PendingFlagReset pendingFlagReset = (PendingFlagReset) create((Va.C_2) p1, (Ba.d_2) p2);
        final xa.A_2 unit = xa.A_2.a;
        // Its return value is dropped; invoke always yields unit.
        pendingFlagReset.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ca.a_2 coroutingSingleton = Ca.a_2.COROUTINE_SUSPENDED;

        g5_2.d(obj);

        List list = ItemDefaults.items;

        final LanPairState lanPairState = (LanPairState) this.state.getValue();
        // Clears flag only when certChanged is null; otherwise flag keeps whatever value it
        // already had.
        if (lanPairState.certChanged == null) {
            this.flag.setValue(Boolean.FALSE);
        }
        return xa.A_2.a;
    }
}
