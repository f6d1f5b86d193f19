package app.items;

import print.PrintService;

import app.core.g5_2;

public final class RefreshJob extends Da.j_2 implements Ka.e_2 {
    public final PrintService controller;

    public RefreshJob(PrintService controller, Ba.d_2 completion) {
        super(2, completion);
        this.controller = controller;
    }

    @Override
    public final Ba.d_2 create(Object value, Ba.d_2 completion) {
        return new RefreshJob(this.controller, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final RefreshJob refreshJob = (RefreshJob) create((Va.C_2) p1, (Ba.d_2) p2);
        final xa.A_2 unit = xa.A_2.a;
        // The result of invokeSuspend is ignored; invoke always returns unit.
        refreshJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ca.a_2 coroutineSingleton = Ca.a_2.COROUTINE_SUSPENDED;

        g5_2.d(obj);

        final xa.A_2 unit = xa.A_2.a;

        // Only the signal itself matters; the unit value sent carries no data for the receiver.
        Xa.w_2 signalChannel = (Xa.f_2) this.controller.queue.signal;
        signalChannel.h(unit);

        return unit;
    }
}
