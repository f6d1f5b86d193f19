package app.auth

import app.brand.PlayerSnapshot

/**
 * Authentication result carrying the brand and the challenge still to be answered.
 */
data class MfaRequired(val brand: PlayerSnapshot, val challenge: ActionStore) : AuthError
