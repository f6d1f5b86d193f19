/*
 * Immutable record of one stocktake event, identified by opId, with nullable product, code,
 * location and quantity fields and a pending flag.
 */
package app.stocktake

data class StEvent(
    val opId: String,
    val productId: String?,
    val unknownCode: String?,
    val cell: String?,
    val zone: String?,
    val at: String,
    val set: Double? = null,
    val add: Double? = null,
    val baseRev: String? = null,
    val sub: String?,
    val pending: Boolean,
)
