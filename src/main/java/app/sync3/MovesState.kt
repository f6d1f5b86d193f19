package app.sync3

import app.tsd.TsdProduct
import app.tsd.TsdWarehouse

/**
 * Every field defaults to empty, so MovesState() is a valid starting state.
 */
data class MovesState(
    val warehouses: List<TsdWarehouse> = emptyList(),
    val incoming: Map<String, TsdProduct> = emptyMap(),
    val returnBases: Map<String, TsdDocument> = emptyMap(),
    val sessions: Map<String, PdaRepositoryData> = emptyMap(),
    val outbox: List<PdaOperationAction> = emptyList()
)
