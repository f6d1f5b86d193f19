/*
 * Coroutine body that reads SessionStore's file as UTF-8 text and returns it. It returns null when
 * getFile gives nothing, the file doesn't exist, or anything throws. create copies the store and
 * the receiving scope into a new instance, and invoke runs that instance at once with Unit as the
 * resume value. The body never suspends.
 */
package app.tsd.ui;

import java.io.File;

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

public final class LoadSessionsBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object block;
    public final /* synthetic */ SessionStore this$0;

    public LoadSessionsBlock(SessionStore sessionStore, Continuation continuation) {
        super(2, continuation);
        this.this$0 = sessionStore;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadSessionsBlock loadSessionsBlock = new LoadSessionsBlock(this.this$0, continuation);
        loadSessionsBlock.block = obj;
        return loadSessionsBlock;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadSessionsBlock)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown here, before any file access.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutinescope = (CoroutineScope)this.block;
        SessionStore store = this.this$0;
        Object scope = null;
        Object text;
        // reads the stored file as text; a missing file or a read failure gives null
        try {
            File file = store.getFile();
            // A null from getFile and a path with no file both end at text = null without any
            // read.
            if (file != null) {
                if (!file.exists()) {
                    file = null;
                }
                if (file != null) {
                    text = FilesKt.readText(file, Charsets.UTF_8);
                } else {
                    text = null;
                }
            } else {
                text = null;
            }
        } catch (Throwable throwable) {
            // Any throwable from getFile, exists or readText is caught and wrapped, so it never
            // reaches the caller directly.
            text = ResultKt.createFailure(throwable);
        }
        // The wrapped failure is swapped for scope, which is never reassigned and so stays null;
        // an existing but unreadable file therefore returns null, not an exception.
        return !(text instanceof Result.Failure) ? text : scope;
    }
}
