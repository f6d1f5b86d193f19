/*
 * Zero-argument callback that hands its stored warehouse to onSelect, whatever the fn value.
 */
package app.sync3

import app.tsd.TsdWarehouse

class ActionThunk(
    private val onSelect: (TsdWarehouse) -> Unit,
    private val warehouse: TsdWarehouse,
    private val fn: Int
) : () -> Unit {
    override fun invoke() = when (fn) {
        0 -> onSelect(warehouse)
        else -> onSelect(warehouse)
    }
}
