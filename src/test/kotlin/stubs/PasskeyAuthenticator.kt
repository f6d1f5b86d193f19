package stubs

import android.content.Context
import android.credentials.CreateCredentialException
import android.credentials.CreateCredentialRequest
import android.credentials.CreateCredentialResponse
import android.credentials.Credential
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.Bundle
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executor
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's passkey provider behind the platform's credential manager (Robolectric's answers nothing): a create
 * request makes a passkey for the request's relying party and keeps it; a sign-in request is answered with the
 * assertion of the last passkey kept for its relying party over its challenge (no keys: the stand-ins check no
 * signature). It is named in src/test/resources/robolectric.properties, so every test and the start command have it.
 */
@Implements(CredentialManager::class, minSdk = 34)
class PasskeyAuthenticator {
    @Implementation
    fun createCredential(
        context: Context, request: CreateCredentialRequest, cancel: CancellationSignal?, executor: Executor,
        callback: OutcomeReceiver<CreateCredentialResponse, CreateCredentialException>,
    ) {
        val options = options(request.credentialData)
        val id = "pk-" + UUID.randomUUID()
        held.getOrPut(options.optString("rpId")) { mutableListOf() } += id
        val answer = Bundle().apply { putString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON", credential(id, "webauthn.create", options)) }
        executor.execute { callback.onResult(CreateCredentialResponse(answer)) }
    }

    @Implementation
    fun getCredential(
        context: Context, request: GetCredentialRequest, cancel: CancellationSignal?, executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        val options = options(request.credentialOptions.first().credentialRetrievalData)
        val id = held[options.optString("rpId")]?.lastOrNull()
            ?: return executor.execute { callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL)) }
        val answer = Bundle().apply { putString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON", credential(id, "webauthn.get", options)) }
        executor.execute { callback.onResult(GetCredentialResponse(Credential("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", answer))) }
    }

    private fun options(data: Bundle) = JSONObject(data.getString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON")!!)

    private fun credential(id: String, type: String, options: JSONObject): String {
        val clientData = JSONObject().put("type", type).put("challenge", options.getString("challenge")).toString()
        val response = JSONObject().put("clientDataJSON", Base64.getUrlEncoder().withoutPadding().encodeToString(clientData.toByteArray()))
        return JSONObject().put("id", id).put("rawId", id).put("type", "public-key").put("response", response).toString()
    }

    companion object {
        /** Relying party -> the ids of the passkeys made for it on this device. */
        val held = mutableMapOf<String, MutableList<String>>()
    }
}
