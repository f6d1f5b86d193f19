/*
 * Holds a status, its epoch-millisecond valid-until time, and the from-status and from-revision,
 * all printed by toString.
 */
package app.orders2

data class OrderStatusEntry(
    val status: String,
    val until: Long,
    val fromStatus: String?,
    val fromRevision: Long?,
) {
    override fun toString(): String =
        "Entry(status=$status, until=$until, fromStatus=$fromStatus, fromRevision=$fromRevision)"
}
