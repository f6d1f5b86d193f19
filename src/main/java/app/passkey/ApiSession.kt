/*
 * Pairs a PasskeyApi with the bearer token used for its calls.
 */
package app.passkey

class ApiSession(val api: PasskeyApi, val bearer: String)
