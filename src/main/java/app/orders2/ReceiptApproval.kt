/*
 * Serializable approval record where only bySub is required; the other six fields default to null
 * and may be absent from input.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptApproval(
    val bySub: String,
    val byName: String? = null,
    val byRole: String? = null,
    val kind: String? = null,
    val detail: String? = null,
    val at: String? = null,
    val ticket: String? = null,
) {
    // The ticket is masked so it never shows up in logs
    override fun toString(): String {
        // A null or empty ticket prints as null, while any other value prints as three asterisks.
        val maskedTicket = if (!ticket.isNullOrEmpty()) "***" else "null"
        return "ReceiptApproval(bySub=$bySub, byName=$byName, byRole=$byRole, kind=$kind, detail=$detail, at=$at, ticket=$maskedTicket)"
    }
}
