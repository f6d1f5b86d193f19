package app.auth2

import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import java.security.NoSuchAlgorithmException

/**
 * Percent-encodes strings: unreserved characters (A-Z a-z 0-9 - . _ ~) pass through,
 * every other UTF-8 byte (including space, encoded as %20) becomes %XX with uppercase hex.
 */
object PercentEncoder {
    val unreservedChars: Set<Char> =
        buildSet {
            for (c in 'A'..'Z') add(c)
            for (c in 'a'..'z') add(c)
            for (c in '0'..'9') add(c)
            add('-')
            add('.')
            add('_')
            add('~')
        }

    fun percentEncode(value: String): String {
        val bytes = value.toByteArray(Charsets.UTF_8)
        val builder = StringBuilder(bytes.size * 3)
        for (b in bytes) {
            // The mask turns the signed byte into 0..255, e.g. -61 becomes 195 and is written as
            // "%C3".
            val c = b.toInt() and 255
            // Values 128 and above map to characters outside the set, so every byte of a
            // multi-byte character is encoded.
            if (c.toChar() in unreservedChars) builder.append(c.toChar()) else {
                builder.append('%')
                builder.append(String.format("%02X", c))
            }
        }
        return builder.toString()
    }

    /**
     * HMAC-SHA256 of the UTF-8 bytes of [data], keyed with [key].
     */
    @Throws(NoSuchAlgorithmException::class)
    fun hmacWith(
        key: ByteString,
        data: String,
    ): ByteString = data.encodeUtf8().hmacSha256(key)
}
