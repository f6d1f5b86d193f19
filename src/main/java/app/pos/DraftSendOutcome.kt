/*
 * Result of a draft send: entries sent, entries left, and the first error.
 */
package app.pos

data class DraftSendOutcome(
    val sent: ArrayList<DraftEntry>,
    val remaining: ArrayList<DraftEntry>,
    val firstError: String?,
)
