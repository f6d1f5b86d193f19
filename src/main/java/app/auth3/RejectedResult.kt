/*
 * A verification outcome for rejection, carrying only a code string.
 */
package app.auth3

data class RejectedResult(val code: String) : VerifyResult() {
    override fun toString(): String = "Rejected(code=$code)"
}
