/*
 * Coroutine body that answers a CUSTOM_CHALLENGE. It builds a RespondToAuthChallenge request from
 * the client id, the session and a ChallengeResponses object made from the username and answer. It
 * sends the request through the captured CognitoClient and returns what handleResponse gives back.
 * invoke makes a fresh instance through create and runs invokeSuspend, which has no suspension
 * points and so finishes in one call.
 */
package app.auth2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;
import work.model.CognitoClient;

public final class RespondCustomChallenge extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $clientId;
    public final String $session;
    public final String $username;
    public final String $answer;
    public final CognitoClient this$0;

    public RespondCustomChallenge(CognitoClient cognitoClient, String session, String username, String answer, Continuation continuation) {
        super(2, continuation);
        this.this$0 = cognitoClient;
        this.$session = session;
        this.$username = username;
        this.$answer = answer;
        // The client id is a fixed string rather than a constructor argument. The same string is
        // passed to handleResponse.
        this.$clientId = "YOUR_COGNITO_CLIENT_ID";
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons $tmp1 = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any request is built.
        ResultKt.throwOnFailure($result);
        JsonObjectBuilder builder = new JsonObjectBuilder();
        JsonElementBuildersKt.put(builder, "ChallengeName", "CUSTOM_CHALLENGE");
        JsonElementBuildersKt.put(builder, "ClientId", $clientId);
        JsonElementBuildersKt.put(builder, "Session", $session);
        // AuthRequestBuilder gets the username and answer to fill the nested ChallengeResponses
        // object. This lambda passes 2 as its first argument, where the software token one passes
        // 3.
        JsonElementBuildersKt.putJsonObject(builder, "ChallengeResponses", (kotlin.jvm.functions.Function1) new AuthRequestBuilder(2, $username, $answer));
        JsonObject body = builder.build();
        return CognitoClient.handleResponse(CognitoClient.sendRequest(this.this$0, "RespondToAuthChallenge", body), "YOUR_COGNITO_CLIENT_ID", null);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Copies the captured values into a new instance bound to the given completion. The value
        // argument is ignored.
        return (Continuation)(new RespondCustomChallenge(this.this$0, this.$session, this.$username, this.$answer, completion));
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RespondCustomChallenge)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }
}
