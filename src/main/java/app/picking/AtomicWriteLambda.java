/*
 * A coroutine body that writes a string to a file by way of a sibling temporary file, creating the
 * parent directories first. create copies the captured file and content into a fresh instance
 * bound to the given continuation. invoke runs that instance once and returns Unit, discarding the
 * body's result. The body has no suspension points, so the whole write happens within a single
 * invokeSuspend call.
 */
package app.picking;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AtomicWriteLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $content;
    public final File $file;

    public AtomicWriteLambda(File file, String str, Continuation continuation) {
        super(2, continuation);
        this.$file = file;
        this.$content = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new AtomicWriteLambda(this.$file, this.$content, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        AtomicWriteLambda atomicWriteLambda = (AtomicWriteLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        atomicWriteLambda.invokeSuspend(unit);
        return unit;
    }

    // Writes into a temporary file next to the target, then moves it over the target.
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure, before any directory or file is touched.
        ResultKt.throwOnFailure(obj);
        final File file = this.$file;
        final String str = this.$content;
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            // The result of mkdirs is not checked; if the directory cannot be made, writeText
            // below throws instead.
            parentFile.mkdirs();
        }
        // The temporary name is the target name plus ".tmp" in the same directory, for example
        // state.json becomes state.json.tmp, so the later rename stays inside one directory.
        File file2 = new File(file.getParentFile(), file.getName() + ".tmp");
        kotlin.io.FilesKt.writeText(file2, str, kotlin.text.Charsets.UTF_8);
        // If the first rename fails, for example because the target already exists, the target is
        // deleted and the rename is attempted once more.
        if (!file2.renameTo(file)) {
            file.delete();
            file2.renameTo(file);
        }
        return Unit.INSTANCE;
    }
}
