package app.tsd.ui

/**
 * Kind 0 adds productId to meta.closedCells and any other kind removes it. Both return a copy
 * whose updatedAtMs is the owner's clock value, read as a Number.
 */
class ProductToggleLambda(
        private val productId: String,
        private val owner: CellsViewModel,
        private val kind: Int,
    ) : (CellSessionMeta) -> CellSessionMeta {
        override fun invoke(meta: CellSessionMeta): CellSessionMeta {
            val id = productId

            return when (kind) {
                0 -> meta.copy(closedCells = meta.closedCells + id, updatedAtMs = ((owner.clock.invoke() as Number).toLong()))
                else -> meta.copy(closedCells = meta.closedCells - id, updatedAtMs = ((owner.clock.invoke() as Number).toLong()))
            }
        }
    }
