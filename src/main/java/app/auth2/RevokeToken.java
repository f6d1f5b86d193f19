/*
 * Coroutine body that revokes a token. It posts ClientId and Token as a RevokeToken request, turns
 * a non-2xx reply into a ServiceErrorException and returns Unit on success. The response is closed
 * on both paths. Unlike the challenge lambdas, the client id comes from a constructor argument.
 * invoke builds a fresh instance through create and runs invokeSuspend, which never suspends.
 */
package app.auth2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;
import okhttp3.Response;
import work.model.CognitoClient;

public final class RevokeToken extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $clientId;
    public final String $token;
    public final CognitoClient this$0;

    public RevokeToken(CognitoClient cognitoClient, String clientId, String token, Continuation continuation) {
        super(2, continuation);
        this.this$0 = cognitoClient;
        this.$clientId = clientId;
        this.$token = token;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons $tmp1 = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        JsonObjectBuilder builder = new JsonObjectBuilder();
        JsonElementBuildersKt.put(builder, "ClientId", $clientId);
        JsonElementBuildersKt.put(builder, "Token", $token);
        JsonObject body = builder.build();
        Response resp = CognitoClient.sendRequest(this.this$0, "RevokeToken", body);

        try {
            // isSuccessful is true only for codes 200 to 299. A 400, for example, goes to
            // throwServiceError, which reads the body and throws.
            if (!resp.isSuccessful()) {
                AuthResponses.throwServiceError(resp);
                // Not reached, because throwServiceError always throws.
                throw null;
            }
        } catch (Throwable e) {
            // Closes the response before the error propagates. A failure in close is added to e as
            // suppressed rather than replacing it.
            CloseableKt.closeFinally(resp, e);
            throw e;
        }

        // On success the body is never read. Closing still releases the response.
        CloseableKt.closeFinally(resp, (Throwable)null);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return (Continuation)(new RevokeToken(this.this$0, this.$clientId, this.$token, completion));
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RevokeToken)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }
}
