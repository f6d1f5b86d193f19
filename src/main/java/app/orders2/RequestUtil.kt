/*
 * Builds request payloads and object paths, each stamped with the current millisecond time and a
 * 5-character suffix drawn from SecureRandom over digits and uppercase letters.
 */
package app.orders2

import java.security.SecureRandom
import java.util.regex.Pattern
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object RequestUtil {
    private val random = SecureRandom()

    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = false
    }

    /**
     * Adds a chainId of the form <millis>_<5 chars>, replacing any existing chainId, and
     * serializes the object to a string.
     */
    fun buildSignedPayload(payload: JsonObject) = json.encodeToString(
        JsonObject.serializer(),
        JsonObject(
            payload + (
                    "chainId" to JsonPrimitive("${System.currentTimeMillis()}_${randomAlphanumeric(5)}")
                    )
        )
    )

    private fun randomAlphanumeric(length: Int): String {
        val chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        return buildString {
            repeat(length) { append(chars[random.nextInt(chars.length)]) }
        }

    }

    /**
     * Splits only at the first slash and prefixes the name: "orders/a.json" with action "pay"
     * gives "orders/<millis>_<5 chars>.a.pay.json", while "x/y/z.json" gives "x/<millis>_<5
     * chars>.y/z.pay.json".
     */
    fun buildObjectPath(targetPath: String, action: String): String {
        val cellIndex = targetPath.indexOf('/')
        val parent = if (cellIndex >= 0) targetPath.substring(0, cellIndex) else ""
        val remainder = if (cellIndex >= 0) targetPath.substring(cellIndex + 1) else targetPath
        // Only a trailing .json is rewritten; a name without it keeps its text and gets no action.
        val child = Pattern.compile("\\.json$").matcher(remainder).replaceAll(".$action.json")
        val fileName = "${System.currentTimeMillis()}_${randomAlphanumeric(5)}.$child"
        return if (parent.isNotEmpty()) "$parent/$fileName" else fileName
    }


}
