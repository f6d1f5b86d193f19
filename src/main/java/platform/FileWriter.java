/*
 * Writes the held byte array to the file at path. invoke makes a fresh copy bound to the given
 * continuation, runs it at once and returns Unit.
 */
package platform;


import java.io.File;

public final class FileWriter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String path;
    public final byte[] bytes;

    public FileWriter(String path, byte[] bytes, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.path = path;
        this.bytes = bytes;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new FileWriter(this.path, this.bytes, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FileWriter filewriter = (FileWriter) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The lambda's return value is dropped, so callers always receive Unit.
        filewriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutinesingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // writeBytes creates the file if absent and replaces any existing content; failures
        // surface as IOException from this call.
        kotlin.io.FilesKt.writeBytes(new File(this.path), this.bytes);
        return kotlin.Unit.INSTANCE;
    }
}
