/*
 * Renders the order at index as one lazy-list row through renderBrowsingSessionItem, passing the
 * fixed colors and a ClickHandler that gives that order to onSelect. Before rendering, it widens
 * changed with the scope and index bits in the same way as ListItemContent, and it may return
 * early through V.
 */
package app.orders.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.orders2.Order
import q0.*

class PanelItem(
    items: ArrayList<Order>,
    val itemColor: Long,
    val textColor: Long,
    val onSelect: (Order) -> Unit
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    // Holds the same ArrayList object behind a read-only type, so changes the owner makes to it
    // are visible on later calls.
    val items: List<Order> = items

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer?,
        changed: Int
    ) {
        val currentComposer = composer as q0.p_2
        val resultChanged = if ((changed and 14) == 0) {
            changed or 
                (if (currentComposer.h(scope)) 4 else 2)
        } else {
            changed
        }
        val finalChanged = if ((changed and 112) == 0) {
            resultChanged or 
                (if (currentComposer.f(index)) 32 else 16)
        } else {
            resultChanged
        }
        if ((finalChanged and 731) == 146 && currentComposer.H()) {
            currentComposer.V()
            return
        }
        val order = this.items[index]
        currentComposer.a0(-180278250)
        // A new ClickHandler is built on every call rather than being cached in the composer.
        renderBrowsingSessionItem(
            order,
            this.itemColor,
            this.textColor,
            ClickHandler(this.onSelect, order, 0),
            currentComposer,
            392
        )
        currentComposer.u(false)
    }
}
