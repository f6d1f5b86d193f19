/*
 * Coroutine body that answers a SOFTWARE_TOKEN_MFA challenge. It puts the challenge name, a fixed
 * client id and the session into a RespondToAuthChallenge request, plus a ChallengeResponses
 * object built from the username and answer. It sends the request through the captured
 * CognitoClient and returns the result of handleResponse. invoke creates a fresh copy via create
 * and runs invokeSuspend straight through, since nothing in it suspends.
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

public final class RespondSoftwareTokenChallenge extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $clientId;
    public final String $session;
    public final String $username;
    public final String $answer;
    public final CognitoClient this$0;

    public RespondSoftwareTokenChallenge(CognitoClient cognitoClient, String session, String username, String answer, Continuation continuation) {
        super(2, continuation);
        this.this$0 = cognitoClient;
        this.$session = session;
        this.$username = username;
        this.$answer = answer;
        // Set from a constant, not a parameter. handleResponse receives that same literal as its
        // second argument.
        this.$clientId = "YOUR_COGNITO_CLIENT_ID";
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons $tmp1 = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so no request goes out.
        ResultKt.throwOnFailure($result);
        JsonObjectBuilder builder = new JsonObjectBuilder();
        JsonElementBuildersKt.put(builder, "ChallengeName", "SOFTWARE_TOKEN_MFA");
        JsonElementBuildersKt.put(builder, "ClientId", $clientId);
        JsonElementBuildersKt.put(builder, "Session", $session);
        // The username and answer go to AuthRequestBuilder with 3 as the first argument, in
        // contrast to the 2 used for the custom challenge.
        JsonElementBuildersKt.putJsonObject(builder, "ChallengeResponses", (kotlin.jvm.functions.Function1) new AuthRequestBuilder(3, $username, $answer));
        JsonObject body = builder.build();
        // sendRequest is called on this$0, the client captured at construction.
        return CognitoClient.handleResponse(CognitoClient.sendRequest(this.this$0, "RespondToAuthChallenge", body), "YOUR_COGNITO_CLIENT_ID", null);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each call yields a new instance with the same session, username and answer. Only the
        // completion changes.
        return (Continuation)(new RespondSoftwareTokenChallenge(this.this$0, this.$session, this.$username, this.$answer, completion));
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RespondSoftwareTokenChallenge)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }
}
