/*
 * One-argument suspend body that reads the cells JSON from the session's current snapshot
 * metadata. Each invoke builds a fresh instance from the given continuation and runs it at once;
 * the body never suspends.
 */
package app.tsd.ui;

import app.obveren.SessionState;
import app.tsd.SnapshotMeta;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class SelectValueLambda extends SuspendLambda implements Function1<Object, Object> {
    public final SessionState state;

    public SelectValueLambda(SessionState sessionState, Continuation continuation) {
        super(1, continuation);
        this.state = sessionState;
    }

    @Override
    public final Continuation create(Continuation<?> continuation) {
        return new SelectValueLambda(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((SelectValueLambda) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before the session is read.
        kotlin.ResultKt.throwOnFailure(obj);
        SessionState sessionState = this.state;
        // The metadata is read when the body runs, so the latest value is used; if there is no
        // metadata yet, the result is null rather than an error.
        SnapshotMeta value = (SnapshotMeta) sessionState.getMeta().getValue();
        if (value != null) {
            return value.getCellsJson();
        }
        return null;
    }
}
