/*
 * Coroutine body that wakes the print queue of the given PrintService by offering Unit on the
 * queue's wake channel. offer does not suspend, so when the channel cannot take the value right
 * away the signal is simply not delivered and the job still finishes.
 */
package app.items;

import print.PrintService;


public final class RefreshJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PrintService controller;

    public RefreshJob(PrintService controller, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.controller = controller;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new RefreshJob(this.controller, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The job is rebuilt per launch and its result dropped; invoke always returns Unit.
        final RefreshJob refreshJob = (RefreshJob) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        refreshJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingleton = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(obj);

        final kotlin.Unit unit = kotlin.Unit.INSTANCE;

        // The queue and channel are looked up on each run, so the signal goes to whichever queue
        // the service holds at that moment.
        kotlinx.coroutines.channels.SendChannel signalChannel = this.controller.getQueue().getWake();
        // The boolean result of offer is ignored, so a rejected signal is not reported to the
        // caller.
        signalChannel.offer(unit);

        return unit;
    }
}
