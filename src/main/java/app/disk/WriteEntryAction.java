/*
 * Resolves the target file from the draft's owner and location ids. A bare draft only removes that
 * file. Any other draft is encoded with the store's JSON instance, written to a uniquely named
 * temporary file and renamed onto the target. The body never suspends, and create keeps the
 * coroutine scope in receiver.
 */
package app.disk;

import java.io.File;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that stores one draft as JSON in the file for its owner and location ids.
 */
public final class WriteEntryAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DraftStore cache;
    public final TicketDraft entry;
    public Object receiver;

    public WriteEntryAction(DraftStore cache, TicketDraft entry, Continuation continuation) {
        super(2, continuation);
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        WriteEntryAction writeEntryAction = new WriteEntryAction(this.cache, this.entry, continuation);
        writeEntryAction.receiver = obj;
        return writeEntryAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WriteEntryAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
        String ownerId = this.entry.getOwnerId();
        DraftStore cache = this.cache;
        File target = cache.fileFor$waiter(ownerId, this.entry.getLocationId());
        // A bare draft is kept as no file at all, so saving it deletes any earlier file and
        // returns before the directory is touched.
        if (this.entry.isBare()) {
            target.delete();
            return Unit.INSTANCE;
        }
        // The directory is created on demand; the result of mkdirs is not checked, and a later
        // write failure is caught below.
        if (!cache.directory.exists()) {
            cache.directory.mkdirs();
        }
        // Write into a temporary file first, then move it over the target
        File file = new File(cache.directory, "tmp-" + System.nanoTime());
        Object result;
        try {
            FilesKt.writeText(file, cache.getJson$waiter().encodeToString(TicketDraft.Companion.serializer(), this.entry), Charsets.UTF_8);
            // File.renameTo may refuse to replace an existing file on some platforms, so the
            // target is deleted and the rename is tried once more; the second result is not
            // checked.
            if (!file.renameTo(target)) {
                target.delete();
                file.renameTo(target);
            }
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        // On failure the temporary file is deleted so no stray tmp- file is left; after a
        // successful rename it no longer exists under that name.
        if (result instanceof Result.Failure) {
            file.delete();
        }
        return Unit.INSTANCE;
    }
}
