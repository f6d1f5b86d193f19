/*
 * Dispatches on the kind code to one of several small actions that use the two stored strings with
 * a differently typed argument: filling JSON builder fields, preparing a POST request with a JSON
 * body, setting a semantics content description, or copying a Reservation.
 */
package app.auth2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import app.pos.Reservation
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class AuthRequestBuilder(
    private val kind: Int,
    private val refreshToken: String,
    private val identityId: String?
) : Function1<Any?, Any?> {

    /**
     * Each branch casts the argument to the type it expects, so a wrong type for the kind throws
     * ClassCastException. Kinds 0 to 3 and 5 return Unit, 4 returns a Request.Builder, and any
     * other kind returns a Reservation copy.
     */
    override fun invoke(source: Any?): Any? = when (kind) {
        // The key is the fixed prefix followed by refreshToken, and a null identityId is written
        // as a JSON null.
        0 -> { (source as JsonObjectBuilder).put("cognito-idp.us-east-1.amazonaws.com/$refreshToken", identityId); Unit }
        1 -> { (source as JsonObjectBuilder).apply { put("USERNAME", refreshToken); put("PASSWORD", identityId) }; Unit }
        2 -> { (source as JsonObjectBuilder).apply { put("USERNAME", refreshToken); put("ANSWER", identityId) }; Unit }
        3 -> { (source as JsonObjectBuilder).apply { put("USERNAME", refreshToken); put("SOFTWARE_TOKEN_MFA_CODE", identityId) }; Unit }
        4 -> {
            // Here the argument is the target URL, not a JSON builder.
            val url = source as String
            val body = buildJsonObject {
                put("readUpTo", refreshToken)
                // ownerId is only sent when present and not blank
                if (identityId != null && !identityId.isBlank()) put("ownerId", identityId)
            }
            // The builder is returned without calling build(), so the caller must build it and can
            // add headers first.
            Request.Builder().apply {
                url(url)
                post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            }
        }
        5 -> { (source as SemanticsPropertyReceiver).contentDescription = "$refreshToken, $identityId"; Unit }
        else -> (source as Reservation).copy(codeId = refreshToken, tableLabel = identityId)
    }
}
