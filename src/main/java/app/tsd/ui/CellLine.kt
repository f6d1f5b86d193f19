/*
 * Value record of one line operation: product or unknown code, quantity, cells, codes, pending and
 * rejection state.
 */
package app.tsd.ui

data class CellLine(
    val lineOpId: String,
    val productId: String?,
    val unknownCode: String?,
    val qty: Double,
    val cell: String?, val fromCell: String?, val toCell: String?,
    val at: String, val sub: String?, val codes: List<String>,
    val pending: Boolean, val rejected: Boolean, val rejectCode: String?,
)
