package app.auth

/** Sign-in codes as scanned or typed. */
object AuthCodes {
    /** A code's [target]: the account it is for, the text without surrounding whitespace. */
    data class Parsed(val target: String)

    fun parse(raw: String): Parsed = Parsed(raw.trim())
}
