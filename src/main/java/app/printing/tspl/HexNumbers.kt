/*
 * Formats bytes as uppercase hex text and doubles as short decimal text.
 */
package app.printing.tspl

import java.util.Locale
import kotlin.math.floor

object HexNumbers {
    private val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

    fun toHex(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        for (byte in bytes) {
            // Masking keeps negative bytes in 128..255, so -1 becomes FF and never indexes outside
            // the digit table.
            val unsigned = byte.toInt() and 0xFF
            builder.append(HEX_DIGITS[unsigned ushr 4]).append(HEX_DIGITS[unsigned and 0x0F])
        }
        return builder.toString()
    }

    /**
     * A whole value prints with no decimals, so 3.0 gives "3". Any other value is rounded to one
     * decimal with a dot, so 2.46 gives "2.5".
     */
    fun formatNumber(value: Double): String =
        if (value == floor(value)) {
            value.toLong().toString()
        } else {
            String.format(Locale.ROOT, "%.1f", value)
        }
}
