/*
 * A coroutine body that replaces the store's cached JSON object and writes it to the store's file
 * as UTF-8 JSON text. It creates any missing parent directories, writes the encoded text to a
 * sibling file ending in .tmp, then renames that file over the target. It never suspends, so it
 * runs to completion in one step and returns Unit.
 */
package app.quavilio;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.KSerializer;

public final class WriteCertFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final kotlinx.serialization.json.JsonObject $content;
    public final QuavilioStore this$0;

    public WriteCertFileCoroutine(QuavilioStore quavilioStore, kotlinx.serialization.json.JsonObject content, Continuation continuation) {
        super(2, continuation);
        this.this$0 = quavilioStore;
        this.$content = content;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WriteCertFileCoroutine(this.this$0, this.$content, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invoke makes a fresh copy through create with the new continuation and runs it at once
        // with Unit as the start result.
        return ((WriteCertFileCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        QuavilioStore quavilioStore = this.this$0;
        // The in-memory cache is replaced before the disk write, so it holds the new content even
        // if the write throws.
        kotlinx.serialization.json.JsonObject content = quavilioStore.cache = this.$content;
        File file = quavilioStore.file;
        File parentFile = file.getParentFile();
        // A bare file name has no parent, so no directories are made; the result of mkdirs is
        // ignored.
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        // Written to a temporary file first, then moved over the original.
        File tmpFile = new File(file.getParentFile(), file.getName() + ".tmp");
        KSerializer serializer = kotlinx.serialization.json.JsonObject.Companion.serializer();
        // The object is encoded with the JsonObject serializer and the text replaces any earlier
        // content of the tmp file.
        kotlin.io.FilesKt.writeText(tmpFile, quavilioStore.json.encodeToString(serializer, content), kotlin.text.Charsets.UTF_8);
        // If the first rename fails, for example because the target already exists, the old file
        // is deleted and the rename is tried once more.
        if (!tmpFile.renameTo(file)) {
            file.delete();
            tmpFile.renameTo(file);
        }
        return Unit.INSTANCE;
    }
}
