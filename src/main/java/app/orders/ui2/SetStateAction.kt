package app.orders.ui2

import androidx.compose.runtime.MutableState
import app.orders2.CellHandler

/** Row tap: stores [value] in [state]. */
class SetStateAction(
    val value: CellHandler,
    val state: MutableState<CellHandler?>,
    val kind: Int,
) : () -> Unit {
    /**
     * Every tap writes the same [value], whatever [kind] holds.
     */
    override fun invoke() {
        state.value = value
    }
}
