/*
 * Immutable record with a required id, reason and at string, plus four nullable fields.
 */
package app.orders2

data class Attempt(
    val id: String,
    val reason: String,
    val note: String?,
    val at: String,
    val waitUntil: String?,
    val decision: String?,
    val decisionId: String?,
)
