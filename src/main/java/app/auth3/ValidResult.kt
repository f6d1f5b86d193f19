/*
 * A verification outcome for success, carrying the Claims it was created with.
 */
package app.auth3

data class ValidResult(val claims: Claims) : VerifyResult() {
    override fun toString(): String = "Valid(claims=$claims)"
}
