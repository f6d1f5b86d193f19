package app.orders.ui2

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
) : Function1<b0.s_2, Unit> {
    /**
     * Orders are added first and the count item after them, so the count always comes last.
     */
    override operator fun invoke(scope: b0.s_2) {
        val size = this.items.size
        val itemsList = this.items
        
        // Keys and content types are both taken from the same list as the item content, so all
        // three stay aligned by index.
        val itemProvider = ListKeyLambda(10, itemsList)
        val contentType = ListKeyLambda(11, itemsList)
        
        val panelItem = PanelItem(
            items = itemsList,
            itemColor = this.color,
            textColor = this.textColor,
            onSelect = this.onSelect
        )
        
        (scope as b0.g_2).f(
            size,
            itemProvider,
            contentType,
            y0.a_2(panelItem, true, -632812321)
        )
        
        val remainingSessions = this.count
        // With zero or a negative count, no trailing count item is added.
        if (remainingSessions > 0) {
            val sessionCountItem = SessionCountItem(
                color = this.textColor,
                count = remainingSessions,
                sessionLabel = this.sessionModel
            )
            b0.s_2.a(
                scope,
                null,
                y0.a_2(sessionCountItem, true, 485869641),
                3
            )
        }
    }
}
