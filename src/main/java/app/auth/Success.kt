package app.auth

import app.auth2.Settings
import app.device.PlayerSnapshot

/**
 * Authentication result carrying the issued tokens and the brand they belong to.
 */
data class Success(val tokens: Settings, val brand: PlayerSnapshot) : AuthError
