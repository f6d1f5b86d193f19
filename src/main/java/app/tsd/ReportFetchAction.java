package app.tsd;

import app.camera.Closeables;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import http.HttpRequest;
import http.HttpResponse;
import http.ResponseBody;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import lang.ItemStyle;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class ReportFetchAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HttpRequest $req;
    public final ExpireUpdateBlock repo;

    public ReportFetchAction(ExpireUpdateBlock repo, HttpRequest request, kotlin.coroutines.Continuation continuation) {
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
        kotlin.ResultKt.throwOnFailure(object);
        HttpResponse response = this.repo.http.newCall(this.$req).execute();
        ItemStyle result;
        try {
            Integer code = new Integer(response.code);
            ResponseBody body = response.body;
            String text = body != null ? body.string() : null;
            result = new ItemStyle(code, text == null ? "" : text, response.headers.get("Retry-After"));
        }
        catch(Throwable e) {
            try {
                throw e;
            }
            finally {
                Closeables.closeFinally(response, e);
            }
        }

        Closeables.closeFinally(response, null);
        return result;
    }
}
