/*
 * Passkey failure carrying a string code and an optional HTTP status.
 */
package app.passkey

class PasskeyException(
    val code: String,
    message: String,
    val status: Int = 0,
    cause: Exception? = null,
) : Exception(message, cause) {

    override fun toString(): String = "PasskeyException($code, status=$status)"
}
