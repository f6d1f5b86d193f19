package app.tsd;

import app.camera.Closeables;
import app.core.ResultUtilsKt;
import app.coroutine.context.SuspendLambda;
import functions.Function2;
import http.HttpRequest;
import http.HttpResponse;
import http.ResponseBody;
import intrinsics.CoroutineSingletons;
import lang.ItemStyle;
import lang.Unit;
import scope.CoroutineScope;

public final class ReportFetchAction extends SuspendLambda implements Function2 {
    public final HttpRequest $req;
    public final ExpireUpdateBlock repo;

    public ReportFetchAction(ExpireUpdateBlock repo, HttpRequest request, coroutines.Continuation continuation) {
        super(2, continuation);
        this.repo = repo;
        this.$req = request;
    }

    public final coroutines.Continuation create(Object object, coroutines.Continuation continuation) {
        return new ReportFetchAction(this.repo, this.$req, continuation);
    }

    public final Object invoke(Object object, Object object2) {
        return ((ReportFetchAction) this.create(((CoroutineScope)object), ((coroutines.Continuation)object2))).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtilsKt.throwOnFailure(object);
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
