/*
 * A suspend lambda that reads the file from owner.getPrefs() as UTF-8 text and passes it to
 * owner.decode$waiter(), yielding the decoded value. A missing file yields null without a read,
 * and any error thrown while reading or decoding also yields null.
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

/**
 * Reads and decodes the owner's file; yields null if it is missing or unreadable.
 */
public final class ReadFileLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CacheFile owner;
    public Object value;

    public ReadFileLambda(CacheFile owner, Continuation<Object> completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        ReadFileLambda readFile = new ReadFileLambda(owner, (Continuation<Object>) completion);
        // Keeps the scope argument, which invokeSuspend() casts back to CoroutineScope.
        readFile.value = value;

        return readFile;
    }

    @Override
    public Object invoke(Object p1, Object p2) { return ((ReadFileLambda) create((CoroutineScope) p1, (Continuation<Object>) p2)).invokeSuspend(Unit.INSTANCE); }

    @Override public final Object invokeSuspend(Object $result) {
        Object constructorimpl;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, outside the try, so it is not turned into null.
        ResultKt.throwOnFailure($result);
        CoroutineScope coroutineScope = (CoroutineScope) value;
        try {
            // The existence check lets a missing file return null without throwing; a file deleted
            // after the check is caught below instead.
            if(owner.getPrefs().exists()) {
                File file = owner.getPrefs();
                Charset charset = Charsets.UTF_8;
                // Reads the whole file as UTF-8 and hands the text to CacheFile.decode().
                constructorimpl = owner.decode$waiter(FilesKt.readText(file, charset));
            } else {
                constructorimpl = null;
            }
        } catch (Throwable e) {
            // Catches every Throwable, decode errors included, and wraps it as a failure value.
            constructorimpl = ResultKt.createFailure(e);
        }
        // Failures become null, so a caller cannot tell an unreadable file from a missing one, or
        // from a decode that itself returned null.
        return !(constructorimpl instanceof Result.Failure) ? constructorimpl : null;
    }
}
