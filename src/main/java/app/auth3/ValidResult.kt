package app.auth3

import app.camera.AuthResult

/**
 * Its toString prints every claim field through Claims.toString.
 */
data class ValidResult(val claims: Claims) : AuthResult() {
    override fun toString(): String = "Valid(claims=$claims)"
}
