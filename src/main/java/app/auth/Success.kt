/*
 * Authentication outcome holding the session tokens issued for the brand.
 */
package app.auth

import app.auth2.SessionTokens
import app.brand.Brand

data class Success(val tokens: SessionTokens, val brand: Brand) : AuthError
