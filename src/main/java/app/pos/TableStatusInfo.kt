/*
 * Snapshot of one table element's status, order and reservation links.
 */
package app.pos

data class TableStatusInfo(
    val elementId: String,
    val codeId: String?,
    val label: String?,
    val status: TableStatus,
    val orderId: String?,
    val reservationId: String?,
)
