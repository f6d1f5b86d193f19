/*
 * An ActionStore result with a detail; pairingAttempt maps it to NO_SECURE.
 */
package app.pairing

data class NoSecure(val detail: String) : ActionStore
