/*
 * Authentication outcome holding the brand and the error that stopped it.
 */
package app.auth

import app.brand.Brand

data class Failure(val brand: Brand, val error: Throwable) : AuthError
