/*
 * Holds a print outcome with three flags, an opId, a byte count and via, every field defaulted.
 */
package app.elrenor

import kotlinx.serialization.Serializable

@Serializable(with = PrintResponseSerializer::class)
data class PrintResponse(
    val ok: Boolean = false,
    val deduped: Boolean = false,
    val queued: Boolean = false,
    val opId: String? = null,
    val bytes: Int = 0,
    val via: String? = null,
)
