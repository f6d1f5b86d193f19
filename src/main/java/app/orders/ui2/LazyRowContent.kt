/*
 * Fills a lazy list with one row per order, rendered by PanelItem and keyed and typed by two
 * ListKeyLambda instances over the same list. When count is positive, one trailing
 * SessionCountItem is appended. Every value comes from the constructor, so each invocation with a
 * new scope emits the same content.
 */
package app.orders.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import app.lists.ListKeyLambda
import app.orders.text.OrderInfo
import app.orders2.Order

class LazyRowContent(
    val items: ArrayList<Order>,
    val count: Int,
    val color: Long,
    val textColor: Long,
    val onSelect: (Order) -> Unit,
    val sessionModel: OrderInfo
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(scope: LazyListScope) {
        // The size is read once here, so rows added to items later are not emitted by this call.
        val size = this.items.size
        val itemsList = this.items
        
        val itemProvider = ListKeyLambda(10, itemsList)
        val contentType = ListKeyLambda(11, itemsList)
        
        val panelItem = PanelItem(
            items = itemsList,
            itemColor = this.color,
            textColor = this.textColor,
            onSelect = this.onSelect
        )
        
        @Suppress("UNCHECKED_CAST") scope.items(size, itemProvider as (Int) -> Any, contentType) { index -> panelItem(this, index, currentComposer, 0) }
        
        val remainingSessions = this.count
        // A count of 0 or less adds no trailing item; a count of 3 shows "+3" followed by the
        // label.
        if (remainingSessions > 0) {
            val sessionCountItem = SessionCountItem(
                color = this.textColor,
                count = remainingSessions,
                sessionLabel = this.sessionModel
            )
            scope.item { sessionCountItem(this, currentComposer, 0) }
        }
    }
}
