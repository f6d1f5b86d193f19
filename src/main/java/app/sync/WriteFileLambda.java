/*
 * A suspend lambda that saves content to the file from owner.getPrefs(). It creates the parent
 * directories, encodes content with owner.encode$waiter(), writes the text as UTF-8 to a sibling
 * ".tmp" file, and renames that file over the target. Any error is logged as a warning and
 * swallowed, and the lambda always yields Unit.
 */
package app.sync;

import java.io.File;
import java.nio.charset.Charset;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import timber.log.Timber;

/**
 * Writes the owner's file via a temp file and rename.
 */
public final class WriteFileLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CacheFile owner;
    /**
     * The value that is encoded and saved; it is passed on to each copy made by create().
     */
    public final CacheFile.Owner content;
    /**
     * The scope argument, stored by create().
     */
    public Object value;

    public WriteFileLambda(CacheFile owner, CacheFile.Owner content, Continuation<Object> completion) {
        super(2, completion);
        this.owner = owner;
        this.content = content;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        WriteFileLambda writeFile = new WriteFileLambda(owner, content, (Continuation<Object>) completion);
        writeFile.value = value;
        return writeFile;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        WriteFileLambda writeFile = (WriteFileLambda) create((CoroutineScope) p1, (Continuation<Object>) p2);
        // The body's result is dropped, and invoke() returns Unit whether or not the save
        // succeeded.
        writeFile.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override public final Object invokeSuspend(Object $result) {
        Object constructorimpl;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        CoroutineScope coroutineScope = (CoroutineScope) value;
        try {
            File file = owner.getPrefs();
            File file2 = file.getParentFile();
            // getParentFile() is null for a bare file name, in which case no directories are
            // created; the result of mkdirs() is ignored, so a directory that cannot be made shows
            // up as a write failure.
            if(file2 != null) {
                file2.mkdirs();
            }
            // The temp file sits in the same directory as the target, so for a target named
            // prefs.json it is prefs.json.tmp.
            File file3 = new File(file.getParentFile(), file.getName() + ".tmp");
            File file4 = file3;
            Charset charset = Charsets.UTF_8;
            // Encoding happens before anything is written, so an encoding error leaves both the
            // temp file and the target untouched.
            String text = owner.encode$waiter(content);
            // writeText replaces any temp file left over from an earlier save.
            FilesKt.writeText(file4, text, charset);
            // If the rename fails, for example where an existing target blocks it, the target is
            // deleted and the rename retried once; a failed retry is logged like any other failure.
            if(!file3.renameTo(file)) {
                // The result of delete() is ignored; only the second rename decides whether the
                // save failed.
                file.delete();
                if(!file3.renameTo(file)) throw new java.io.IOException("cannot replace " + file);
            }
            constructorimpl = Unit.INSTANCE;
        } catch (Throwable e) {
            // Errors from mkdirs, encoding, writing or renaming all end up here and are not
            // rethrown.
            constructorimpl = ResultKt.createFailure(e);
        }
        if(constructorimpl instanceof Result.Failure) {
            Timber.w(((Result.Failure) constructorimpl).exception, "Cache owner not saved");
        }
        return Unit.INSTANCE;
    }
}
