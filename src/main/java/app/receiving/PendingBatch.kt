/*
 * Groups a TsdProduct with its quantity, optional packs, code strings and optional prefill.
 */
package app.receiving

import app.tsd.TsdProduct

data class PendingBatch(
    val product: TsdProduct,
    val qty: Double,
    val packs: Double?,
    val codes: List<String>,
    val prefill: AcceptPrefill?,
)
