/*
 * A coroutine body that reads the PickingStore's file as UTF-8 text and yields null rather than
 * throwing. create binds a new instance to the store and stores the given scope. invoke runs the
 * body immediately and returns its value. The saved scope is cast but otherwise unused, and there
 * are no suspension points.
 */
package app.picking;

import java.io.File;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

public final class ReadFileLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final PickingStore this$0;

    public ReadFileLambda(PickingStore pickingStore, Continuation continuation) {
        super(2, continuation);
        this.this$0 = pickingStore;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        ReadFileLambda readFileLambda = new ReadFileLambda(this.this$0, continuation);
        readFileLambda.scope = obj;
        return readFileLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadFileLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Reads the store file as UTF-8 text; null when there is no file or reading fails.
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // This check sits outside the try below, so a failure that the body was resumed with still
        // propagates.
        ResultKt.throwOnFailure(obj);
        final CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        final PickingStore pickingStore = this.this$0;
        Object result;
        try {
            File file = pickingStore.getFile();
            if (file != null) {
                // A path that does not exist becomes null, so a missing path and an absent file
                // both end in the null result.
                file = file.exists() ? file : null;
                if (file != null) {
                    result = kotlin.io.FilesKt.readText(file, Charsets.UTF_8);
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        } catch (Throwable th) {
            // Any Throwable from getFile or readText is wrapped as a Result failure here instead
            // of leaving the body.
            result = ResultKt.createFailure(th);
        }
        // A wrapped failure collapses to null, so the caller gets the same null for an unreadable
        // file as for a missing one.
        return !(result instanceof Result.Failure) ? result : null;
    }
}
