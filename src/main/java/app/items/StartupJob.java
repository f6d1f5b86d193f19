package app.items;

import android.content.Context;

import app.dispatch.ItemList;

import app.core.g5_2;

public final class StartupJob extends Da.j_2 implements Ka.e_2 {
    public final Context context;
    public Object scope;
    public final ItemList settings;

    public StartupJob(Context context, ItemList itemList, Ba.d_2 completion) {
        super(2, completion);
        this.context = context;
        this.settings = itemList;
    }

    @Override
    public final Ba.d_2 create(Object value, Ba.d_2 completion) {
        final StartupJob startupJob = new StartupJob(this.context, this.settings, completion);
        // Keeps the scope passed in so invokeSuspend can hand it to both calls.
        startupJob.scope = value;
        return startupJob;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        StartupJob startupJob = (StartupJob) create((Va.C_2) p1, (Ba.d_2) p2);
        // Unlike the sibling jobs, invoke returns invokeSuspend's result rather than unit.
        return startupJob.invokeSuspend(xa.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ca.a_2 coroutineSingleton = Ca.a_2.COROUTINE_SUSPENDED;
        g5_2.d(obj);
        final Va.C_2 scope = (Va.C_2) this.scope;
        // ResolveResponse goes first, MatchRecord second, on the same scope; only the second
        // call's result is returned.
        Va.F_2.z(scope, null, null, new ResolveResponse(this.context, this.settings, null), 3);
        return Va.F_2.z(scope, null, null, new MatchRecord(this.context, this.settings, null), 3);
    }
}
