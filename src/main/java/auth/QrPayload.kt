package auth

import android.net.Uri
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** What a sign-in QR code carries: the one-time [token] and, when the code has one, its [key]. */
data class QrPayload(val token: String, val key: String?)

/**
 * Reads a sign-in QR code: a JSON object or a link with `token` and `key`, or the bare token.
 * Throws IllegalArgumentException when no token can be read.
 */
fun parseQrPayload(raw: String): QrPayload {
    val text = raw.trim()
    if (text.startsWith("{")) {
        val obj = Json.parseToJsonElement(text) as JsonObject
        val token = (obj["token"] as? JsonPrimitive)?.content
        require(!token.isNullOrBlank()) { "QR code without token" }
        return QrPayload(token, (obj["key"] as? JsonPrimitive)?.content)
    }
    if (text.contains("://")) {
        val uri = Uri.parse(text)
        val token = uri.getQueryParameter("token")
        require(!token.isNullOrBlank()) { "QR code without token" }
        return QrPayload(token, uri.getQueryParameter("key"))
    }
    require(text.isNotEmpty()) { "Empty QR code" }
    return QrPayload(text, null)
}
