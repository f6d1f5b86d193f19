package app.auth

import android.content.Context
import app.auth2.RespondSoftwareTokenChallenge
import app.auth2.RevokeToken
import app.auth2.SessionTokens
import app.brand.AuthProvider
import app.brand.Brand
import app.brand.Brands
import app.brand.CurrentBrand
import app.passkey.PasskeyApi
import auth.SignInError
import auth.SignInResult
import auth.SignedInResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import passkey.PasskeyCredential
import work.model.CognitoClient

/**
 * Signs the user in to the brand picked on the sign-in screen (password with its second factor,
 * QR code or passkey) and out again; sessions are kept by [sessions].
 */
class AuthGateway(private val context: Context, private val sessions: AuthRepository) {
    private val cognito = CognitoClient()
    private val http = OkHttpClient()

    private fun brand(): Brand = Brands.selected(context).also { CurrentBrand.brand = it }

    suspend fun signIn(username: String, password: String): AuthError {
        val brand = brand()
        return attempt(brand) {
            when (val answer = cognito.initiateAuth(CognitoClient.CLIENT_ID, username, password)) {
                is ActionStore -> MfaRequired(brand, answer.copy(username = username))
                else -> signedIn(answer as SessionTokens, brand)
            }
        }
    }

    /**
     * Signs in with a stored credential pair, unless [forceRefresh] is false and the session is still
     * valid; the session's tokens, or null when the sign-in fails or asks for a second factor.
     */
    suspend fun signIn(username: String, password: String, forceRefresh: Boolean): SessionTokens? {
        if (!forceRefresh) sessions.getToken(false)?.let { return it }
        return (signIn(username, password) as? Success)?.tokens
    }

    /** Answers a SOFTWARE_TOKEN_MFA challenge with the authenticator app's [code]. */
    suspend fun confirmMfa(challenge: ActionStore, code: String): AuthError {
        val brand = CurrentBrand.brand
        return attempt(brand) {
            val answer = withContext(Dispatchers.IO) {
                RespondSoftwareTokenChallenge(cognito, challenge.session, challenge.username, code, null).invokeSuspend(Unit)
            }
            when (answer) {
                is ActionStore -> MfaRequired(brand, answer.copy(username = challenge.username))
                else -> signedIn(answer as SessionTokens, brand)
            }
        }
    }

    /** Signs in with a passkey assertion. */
    suspend fun authenticate(credential: PasskeyCredential): AuthError {
        val brand = brand()
        return attempt(brand) { signedIn(PasskeyApi(brand).signIn(credential), brand) }
    }

    /**
     * Exchanges a scanned sign-in QR code ([token], [key]) for this [device]'s session at
     * `POST {apiBaseUrl}/auth/qr/exchange`.
     */
    suspend fun exchange(token: String, device: String, key: String?): SignInResult {
        val brand = brand()
        val body = buildJsonObject {
            put("token", token)
            put("device", device)
            put("key", key)
        }
        val request = Request.Builder()
            .url("${brand.apiBaseUrl.trimEnd('/')}/auth/qr/exchange")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        val (code, text) = withContext(Dispatchers.IO) {
            http.newCall(request).execute().use { it.code to it.body?.string().orEmpty() }
        }
        val obj = runCatching { Json.parseToJsonElement(text) as JsonObject }.getOrNull()
        if (code !in 200..299 || obj == null) {
            return SignInError((obj?.get("error") as? JsonPrimitive)?.content ?: "http_$code")
        }
        val session = json.decodeFromJsonElement(QrSession.serializer(), obj)
        sessions.saveQrSession(session, brand.provider, brand.key)
        sessions.currentBrand()
        return SignedInResult
    }

    /** Revokes the refresh token (best effort) and drops the stored session. */
    suspend fun signOut() {
        val tokens = sessions.getToken(false)
        val refreshToken = tokens?.refreshToken
        if (tokens != null && refreshToken != null && tokens.authProvider() == AuthProvider.AWS) {
            runCatching { withContext(Dispatchers.IO) { RevokeToken(cognito, tokens.clientId, refreshToken, null).invokeSuspend(Unit) } }
        }
        sessions.signOut()
    }

    private suspend fun signedIn(tokens: SessionTokens, brand: Brand): Success {
        val stored = tokens.copy(providerName = tokens.providerName ?: brand.provider.wireName, brandKey = brand.key)
        sessions.saveTokens(stored)
        sessions.currentBrand()
        return Success(stored, brand)
    }

    private inline fun attempt(brand: Brand, block: () -> AuthError): AuthError =
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Failure(brand, e)
        }

    private companion object {
        val json = Json { ignoreUnknownKeys = true }
    }
}
