/*
 * A suspend lambda with two arguments that deletes the file returned by owner.getPrefs(). It
 * yields File.delete()'s Boolean as the lambda's result, so a missing or undeletable file gives
 * false rather than an exception.
 */
package app.sync;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Deletes the owner's file.
 */
public final class DeleteFileLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CacheFile owner;

    public DeleteFileLambda(CacheFile owner, Continuation<Object> completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new DeleteFileLambda(owner, (Continuation<Object>) completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) { return ((DeleteFileLambda) create((CoroutineScope) p1, (Continuation<Object>) p2)).invokeSuspend(Unit.INSTANCE); }

    @Override public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the lambda was resumed with one.
        ResultKt.throwOnFailure($result);
        return owner.getPrefs().delete();
    }
}
