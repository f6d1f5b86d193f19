/*
 * Suspend lambda that runs one prepared OkHttp request synchronously on the StaffReconcileClient's
 * client and returns a Triple of status code, body text and the Retry-After header. create binds a
 * fresh copy to a new continuation, and invoke runs it right away with Unit. Nothing suspends, so
 * the Triple comes straight back from invokeSuspend.
 */
package app.tsd;

import app.reconcile.StaffReconcileClient;
import kotlin.io.CloseableKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Triple;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class ReportFetchAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Request $req;
    public final StaffReconcileClient repo;

    public ReportFetchAction(StaffReconcileClient repo, Request request, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repo = repo;
        this.$req = request;
    }

    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new ReportFetchAction(this.repo, this.$req, continuation);
    }

    public final Object invoke(Object object, Object object2) {
        return ((ReportFetchAction) this.create(((CoroutineScope)object), ((kotlin.coroutines.Continuation)object2))).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before the request is sent.
        kotlin.ResultKt.throwOnFailure(object);
        try {
        // The calling thread blocks until the call completes; an IOException here or while reading
        // the body escapes as is.
        Response response = this.repo.getHttp().newCall(this.$req).execute();
        Triple result;
        try {
            Integer code = new Integer(response.code());
            ResponseBody body = response.body();
            String text = body != null ? body.string() : null;
            // The body falls back to "" when absent, and the third value is null when the response
            // has no Retry-After header; for example, a 429 carrying "Retry-After: 30" yields
            // (429, body, "30").
            result = new Triple(code, text == null ? "" : text, response.headers().get("Retry-After"));
        }
        catch(Throwable e) {
            try {
                throw e;
            }
            finally {
                // Closes the response while keeping the thrown exception as the primary one.
                CloseableKt.closeFinally(response, e);
            }
        }

        // Success path: the response is closed before returning, so it is released on both paths.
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
