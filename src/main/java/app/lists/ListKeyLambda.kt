package app.lists

import app.orders2.Order

/** The key ([kind] 10: the order's id) and content type ([kind] 11: none) of a lazy list of orders, by index. */
class ListKeyLambda(val kind: Int, val items: List<Order>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = if (kind == 10) items[index].id else null
}
