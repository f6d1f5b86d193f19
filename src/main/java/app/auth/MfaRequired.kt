/*
 * Authentication outcome for a brand that still needs its challenge completed.
 */
package app.auth

import app.brand.Brand

data class MfaRequired(val brand: Brand, val challenge: ActionStore) : AuthError
