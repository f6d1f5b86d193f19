/*
 * Produces lowercase UUID strings whose leading bits sort by timestamp, plus a pattern that checks
 * strings in that form.
 */
package app.sync2

import java.security.SecureRandom

object UuidGenerator {
    private val random = SecureRandom()
    val uuidPattern = Regex("^[0-9a-f]{8}-[0-9a-f]{4}-7[0-9a-f]{3}-[89ab][0-9a-f]{3}-[0-9a-f]{12}$")

    // Version 7 layout: 48-bit big-endian millisecond timestamp, then random bits with version and variant set.
    fun generate(timestampMillis: Long): String {
        val uuidBytes = ByteArray(16)
        random.nextBytes(uuidBytes)
        for (byteIndex in 0..5) {
            // Shift is 40 for byte 0 down to 0 for byte 5, so timestamp bits above the low 48 are
            // dropped.
            uuidBytes[byteIndex] = (timestampMillis ushr (8 * (5 - byteIndex))).toByte()
        }
        // Forces the version nibble to 7.
        uuidBytes[6] = ((uuidBytes[6].toInt() and 0x0F) or 0x70).toByte()
        // Forces the variant bits to binary 10.
        uuidBytes[8] = ((uuidBytes[8].toInt() and 0x3F) or 0x80).toByte()
        return uuidBytes.joinToString("", transform = { "%02x".format(it) }).let {
            "${it.substring(0, 8)}-${it.substring(8, 12)}-${it.substring(12, 16)}-${it.substring(16, 20)}-${it.substring(20)}"
        }
    }

    fun generate(): String = generate(System.currentTimeMillis())
}
