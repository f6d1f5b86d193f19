package app.orders2

/** One line of the order's item list as [app.orders.ui2.ItemRowContent] draws it: its [title]. */
interface CellHandler {
    val title: String
}
