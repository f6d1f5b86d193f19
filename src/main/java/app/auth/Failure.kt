package app.auth

import app.brand.PlayerSnapshot

/**
 * Authentication result carrying the brand and the error that ended the attempt.
 */
data class Failure(val brand: PlayerSnapshot, val error: Throwable) : AuthError
