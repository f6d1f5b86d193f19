package app.orders2

import kotlinx.serialization.Serializable

/**
 * An empty ticket prints as null; the serialized form still carries the ticket.
 */
@Serializable
data class ReceiptOperator(val sub: String, val name: String? = null, val role: String? = null, val ticket: String? = null) {
    // The ticket is masked so it never shows up in logs
    override fun toString(): String =
        "ReceiptOperator(sub=$sub, name=$name, role=$role, ticket=${if (!ticket.isNullOrEmpty()) "***" else "null"})"
}
