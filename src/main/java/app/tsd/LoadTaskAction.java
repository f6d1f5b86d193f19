package app.tsd;

import app.camera.Closeables;
import app.core.ResultUtilsKt;
import app.coroutine.context.SuspendLambda;
import functions.Function2;
import http.HttpRequest;
import http.HttpResponse;
import http.ResponseBody;
import intrinsics.CoroutineSingletons;
import lang.Pair;
import lang.Unit;
import scope.CoroutineScope;

public final class LoadTaskAction extends SuspendLambda implements Function2 {
    public final HttpRequest $req;
    public final TsdApiClient this$0;

    public LoadTaskAction(TsdApiClient this$0, HttpRequest request, coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = this$0;
        this.$req = request;
    }

    public final coroutines.Continuation create(Object object, coroutines.Continuation continuation) {
        return new LoadTaskAction(this.this$0, this.$req, continuation);
    }

    public final Object invoke(Object object, Object object1) {
        return ((LoadTaskAction) this.create(((CoroutineScope)object), ((coroutines.Continuation)object1))).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtilsKt.throwOnFailure(object);
        HttpResponse response = this.this$0.http.newCall(this.$req).execute();
        Pair result;
        try {
            Integer code = new Integer(response.code);
            ResponseBody body = response.body;
            String text = body != null ? body.string() : null;
            result = new Pair(code, text == null ? "" : text);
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
