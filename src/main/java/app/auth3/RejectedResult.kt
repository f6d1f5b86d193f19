package app.auth3

import app.camera.AuthResult

/**
 * Carries only a string code and no claims.
 */
data class RejectedResult(val code: String) : AuthResult() {
    override fun toString(): String = "Rejected(code=$code)"
}
