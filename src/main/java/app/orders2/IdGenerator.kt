package app.orders2

import java.security.SecureRandom

/** Random ids of lowercase letters and digits: 12 characters for an order, 5 for a line. */
object IdGenerator {
    private const val ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    fun randomId(length: Int): String =
        buildString(length) { repeat(length) { append(ALPHABET[random.nextInt(ALPHABET.length)]) } }
}
