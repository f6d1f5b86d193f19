/*
 * Immutable snapshot of warehouses, per-key incoming transfers, return bases, session metadata and
 * the photo outbox, changed only through copy.
 */
package app.sync3

import app.tsd.TsdProduct
import app.tsd.TsdWarehouse

data class MovesState(
    val warehouses: List<TsdWarehouse> = emptyList(),
    val incoming: Map<String, List<IncomingTransfer>> = emptyMap(),
    val returnBases: Map<String, ReturnBases> = emptyMap(),
    val sessions: Map<String, MoveSessionMeta> = emptyMap(),
    val outbox: List<PhotoItem> = emptyList()
)
