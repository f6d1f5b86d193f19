package app.orders.ui2

import androidx.compose.runtime.MutableState
import app.orders2.Order

/** Row tap: stores [value] in [state]. */
class SetStateAction(
    val value: Order,
    val state: MutableState<Order?>,
    val kind: Int,
) : () -> Unit {
    /**
     * Every tap writes the same [value], whatever [kind] holds.
     */
    override fun invoke() {
        state.value = value
    }
}
