/*
 * Runs one authenticated HTTP call for PushApiClient as a coroutine body. It builds the request by
 * applying buildUrl to url and block to that result, sets a bearer Authorization header from
 * token, and runs the call synchronously on the client's http instance. The response becomes an Ok
 * holding the body text, or a Failed holding the status code and the "error" string from a JSON
 * body. Any exception, checked or not, is rethrown unchanged.
 */
package app.push;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class AuthorizedRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $block;
    public final Function1 $buildUrl;
    public final String $token;
    public final String $url;
    public final PushApiClient this$0;

    public AuthorizedRequestCoroutine(Function1 buildUrl, Function1 block, String url, String token, PushApiClient pushApiClient, Continuation continuation) {
        super(2, continuation);
        this.$buildUrl = buildUrl;
        this.$block = block;
        this.$url = url;
        this.$token = token;
        this.this$0 = pushApiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each create copies all five captured values into a new instance, so every run starts
        // from its own state.
        return new AuthorizedRequestCoroutine(this.$buildUrl, this.$block, this.$url, this.$token, this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The CoroutineScope cast only checks the argument's type; the body never reads the scope.
        return ((AuthorizedRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A resume with a failure rethrows here. The body has no suspension point, so it runs
            // to the end in this one call and blocks the calling thread while execute waits.
            ResultKt.throwOnFailure(obj);
            // buildUrl is applied to url first and block to its result; block must return a
            // Request.Builder or the cast fails.
            Object built = this.$buildUrl.invoke(this.$url);
            Request.Builder builder = (Request.Builder) this.$block.invoke(built);
            // header replaces any Authorization value that block already set.
            builder.header("Authorization", "Bearer " + this.$token);
            Request request = builder.build();
            Response response = this.this$0.getHttp().newCall(request).execute();
            // The response is closed on every path, with the failure (if any) as the cause.
            Throwable failure = null;
            try {
                ResponseBody responseBody = response.body();
                // A missing body counts as empty text, so a successful call with no body gives
                // Ok("").
                String text = responseBody != null ? responseBody.string() : null;
                Object fallback = "";
                app.push.Result apiResult;
                if (text == null) {
                    text = "";
                }
                if (response.isSuccessful()) {
                    apiResult = new Ok(text);
                } else {
                    int statusCode = response.code();
                    Object message;
                    try {
                        // Example: status 401 with body {"error":"expired"} gives Failed(401,
                        // "expired"). Text that is not a JSON object, or an "error" value that is
                        // not a primitive, throws and is caught below. A missing "error" key gives
                        // "".
                        JsonElement jsonElement = (JsonElement) JsonElementKt.getJsonObject(PushApiClient.Companion.getDEFAULT_JSON().parseToJsonElement(text)).get("error");
                        message = jsonElement != null ? JsonElementKt.getJsonPrimitive(jsonElement).getContent() : null;
                        if (message == null) {
                            message = "";
                        }
                    } catch (Throwable th) {
                        message = ResultKt.createFailure(th);
                    }
                    // A caught parse failure falls back to "", so every Failed carries a non-null
                    // message.
                    String error = (String) (!(message instanceof Result.Failure) ? message : fallback);
                    apiResult = new Failed(statusCode, error);
                }
                return apiResult;
            } catch (Throwable th) {
                failure = th;
                throw th;
            } finally {
                CloseableKt.closeFinally(response, failure);
            }
        } catch (Throwable th) {
            // Rethrows the original exception, including an IOException from execute, without
            // wrapping it.
            throw sneakyThrow(th);
        }
    }

    /**
     * The unchecked generic cast lets a checked exception escape without a throws clause. The
     * RuntimeException return type lets callers write throw sneakyThrow(th).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
