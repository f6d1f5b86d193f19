/*
 * Coroutine body that empties the store's directory and returns Unit without ever suspending.
 * create copies the captured store into a fresh instance for each start, and invoke builds that
 * instance and runs invokeSuspend on it at once.
 */
package app.disk;


import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearDirectoryAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DraftStore cache;

    public ClearDirectoryAction(DraftStore cache, Continuation continuation) {
        super(2, continuation);
        this.cache = cache;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearDirectoryAction(this.cache, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearDirectoryAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        File[] listFiles = this.cache.directory.listFiles();
        // listFiles gives null when the directory is missing or cannot be read, and then nothing
        // is deleted; failed deletes, including non-empty subdirectories, are ignored.
        if (listFiles != null) {
            for (File file : listFiles) {
                file.delete();
            }
        }
        return Unit.INSTANCE;
    }
}
