/*
 * Coroutine body that deletes the one file the store maps to a key and sub-key, finishing without
 * suspending. create rebuilds it with the same store and keys for each start, and invoke creates
 * and runs it immediately.
 */
package app.disk;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteEntryAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DraftStore cache;
    public final String key;
    public final String subKey;

    public DeleteEntryAction(DraftStore cache, String key, String subKey, Continuation continuation) {
        super(2, continuation);
        this.cache = cache;
        this.key = key;
        this.subKey = subKey;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteEntryAction(this.cache, this.key, this.subKey, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteEntryAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The boolean from delete is dropped, so an absent file or one that cannot be removed ends
        // the same way as a successful delete.
        this.cache.fileFor$waiter(this.key, this.subKey).delete();
        return Unit.INSTANCE;
    }
}
