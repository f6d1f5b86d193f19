package app.tsd.ui

import kotlinx.coroutines.flow.update

/**
 * Kind 0 stamps a CellSessionMeta with the clock, while any other kind applies a manual quantity
 * to the UI state.
 */
internal class TimestampUpdater(private val owner: CellsController, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val e = p1 as CellSessionMeta
                return e.copy(startAtMs = owner.clock.invoke().toLong())
            }
            else -> {
                val qty = (p1 as Number).toDouble()
                
                // Validate quantity is reasonable
                if (qty <= 0 || qty > 1_000_000) {
                    return Unit
                }
                
                // Simply replace stock quantity with the new value (don't add)
                owner.mutableState.update { current ->
                    if (current.lastProduct == null || current.lastMarkings.isNotEmpty()) {
                        // No product yet or already have scans, don't set manual qty
                        return@update current
                    }
                    
                    // Replace stock quantity (don't add)
                    current.copy(lastQty = qty.round())
                }
                return Unit
            }
        }
    }
}
