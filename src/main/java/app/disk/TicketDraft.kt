package app.disk

import app.pos.TicketLine
import kotlinx.serialization.Serializable

/**
 * A local WIP ticket snapshot. One per `(ownerId, locationId)` bucket.
 */
@Serializable
data class TicketDraft(
    val ownerId: String,
    val locationId: String,
    /** Table this draft belongs to, or null. */
    val tableId: String? = null,
    /** Existing order this draft targets, or null for a new ticket. */
    val targetOrderId: String? = null,
    val lines: List<TicketLine> = emptyList(),
    val orderNotes: String? = null,
    val savedAtMs: Long,
    /** Guest count carried by this draft, or null when not set. */
    val guests: Int? = null,
) {
    /**
     * True when this draft carries no in-progress work — no line items,
     * no notes, no guest count.
     *
     * `orderNotes` blank-string counts as bare.
     */
    fun isBare(): Boolean =
        lines.isEmpty() && orderNotes.isNullOrBlank() && guests == null
}
