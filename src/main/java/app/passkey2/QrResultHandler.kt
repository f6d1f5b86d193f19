package app.passkey2

/**
 * Decides which detected codes a scanner view passes on: a code differing from the last one passed,
 * or, with [allowRetry], the same code again.
 */
class QrResultHandler(private val allowRetry: Boolean = false) {
    @Volatile
    private var last: String? = null

    fun accept(code: String): Boolean {
        if (!allowRetry && code == last) return false
        last = code
        return true
    }
}
