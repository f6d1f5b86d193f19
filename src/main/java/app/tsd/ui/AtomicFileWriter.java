/*
 * Suspend body that writes a string to a file as UTF-8 through a sibling temporary file and a
 * rename, creating missing parent directories first. Errors are not thrown out of the body: any
 * Throwable is caught and returned as a failed Result value, and success yields Unit.
 */
package app.tsd.ui;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AtomicFileWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final File target;
    public final String content;

    public AtomicFileWriter(File file, String str, Continuation continuation) {
        super(2, continuation);
        this.target = file;
        this.content = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AtomicFileWriter atomicFileWriter = new AtomicFileWriter(this.target, this.content, continuation);
        // Keeps the scope the lambda was started in.
        atomicFileWriter.L$0 = obj;
        return atomicFileWriter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AtomicFileWriter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object outcome;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        File file = this.target;
        String str = this.content;
        try {
            File parentFile = file.getParentFile();
            // A target with no parent path skips directory creation; the boolean from mkdirs is
            // ignored, so a failure there only shows up when the write fails.
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            // Write to a temporary file first, then move it over the target.
            File file2 = new File(file.getParentFile(), file.getName() + ".tmp");
            kotlin.io.FilesKt.writeText(file2, str, kotlin.text.Charsets.UTF_8);
            // When the first rename fails, the existing target is removed and the rename is tried
            // once more; a second failure raises IOException, which the catch below turns into a
            // failure result.
            if (!file2.renameTo(file)) {
                file.delete();
                if (!file2.renameTo(file)) {
                    throw new IOException("Could not move " + file2 + " to " + file);
                }
            }
            outcome = Unit.INSTANCE;
        } catch (Throwable th) {
            outcome = kotlin.ResultKt.createFailure(th);
        }
        return xa.n_2.box(outcome);
    }
}
