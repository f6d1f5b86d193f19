/*
 * Reads the whole file at path into a byte array and returns it. invoke makes a fresh copy bound
 * to the given continuation and runs it immediately; the read blocks whichever thread runs it.
 */
package platform;


import java.io.File;

public final class FileReader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String path;

    public FileReader(String path, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.path = path;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new FileReader(this.path, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FileReader) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutinesingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // A missing or unreadable file makes readBytes throw an IOException, which this method
        // does not catch.
        return kotlin.io.FilesKt.readBytes(new File(this.path));
    }
}
