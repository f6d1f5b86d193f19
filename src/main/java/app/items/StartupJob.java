/*
 * Coroutine body that uses the scope it was created with to pass a new ResolveResponse, and then a
 * new MatchRecord, to Va.F_2.z. Both are built from the same Context and ItemList, and the body
 * returns the second call's result.
 */
package app.items;

import android.content.Context;

import app.dispatch.ItemList;


public final class StartupJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    /**
     * Filled only by create from the value it receives, so invokeSuspend has a scope only when the
     * job was built through create.
     */
    public Object scope;
    public final ItemList settings;

    public StartupJob(Context context, ItemList itemList, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.settings = itemList;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        final StartupJob startupJob = new StartupJob(this.context, this.settings, completion);
        startupJob.scope = value;
        return startupJob;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        StartupJob startupJob = (StartupJob) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2);
        // Unlike the other jobs in this package, invoke returns whatever invokeSuspend returns
        // rather than always Unit.
        return startupJob.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingleton = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        final kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        // The first call's result is discarded; the two calls always run in this order,
        // ResolveResponse before MatchRecord.
        Va.F_2.z(scope, null, null, new ResolveResponse(this.context, this.settings, null), 3);
        return Va.F_2.z(scope, null, null, new MatchRecord(this.context, this.settings, null), 3);
    }
}
