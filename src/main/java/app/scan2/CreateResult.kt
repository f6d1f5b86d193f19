/*
 * Pairs a ResolveResponse outcome with a nullable photo error string, compared by value.
 */
package app.scan2

data class CreateResult(val outcome: ResolveResponse, val photoError: String?)
