/*
 * Suspend lambda that runs one prepared OkHttp request synchronously on the TsdApiClient's client
 * and returns the HTTP status and body text as a Pair. create makes a fresh copy bound to a new
 * continuation, and invoke runs it at once with Unit. It never suspends, so invokeSuspend returns
 * the Pair directly.
 */
package app.tsd;

import kotlin.io.CloseableKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Pair;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class LoadTaskAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Request $req;
    public final TsdApiClient this$0;

    public LoadTaskAction(TsdApiClient this$0, Request request, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = this$0;
        this.$req = request;
    }

    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new LoadTaskAction(this.this$0, this.$req, continuation);
    }

    public final Object invoke(Object object, Object object1) {
        return ((LoadTaskAction) this.create(((CoroutineScope)object), ((kotlin.coroutines.Continuation)object1))).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any network work starts.
        kotlin.ResultKt.throwOnFailure(object);
        try {
        // execute blocks the calling thread; an IOException from the call or from reading the body
        // propagates to the caller unwrapped.
        Response response = this.this$0.getHttp().newCall(this.$req).execute();
        Pair result;
        try {
            Integer code = new Integer(response.code());
            ResponseBody body = response.body();
            String text = body != null ? body.string() : null;
            // A missing body becomes the empty string, so the Pair's second value is never null;
            // for example, a 204 with no body gives (204, "").
            result = new Pair(code, text == null ? "" : text);
        }
        catch(Throwable e) {
            try {
                throw e;
            }
            finally {
                // Closes the response while keeping the caught exception as the primary one.
                CloseableKt.closeFinally(response, e);
            }
        }

        // On success, the response is closed here before the Pair is returned, so the body stream
        // is released either way.
        CloseableKt.closeFinally(response, null);
        return result;
        } catch (java.io.IOException e) {
            // Checked exceptions escape unwrapped, as they do from the Kotlin block.
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
