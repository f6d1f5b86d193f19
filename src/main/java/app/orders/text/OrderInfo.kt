package app.orders.text

/** Texts of the order sheet's browsing-sessions row ([app.orders.ui2.SessionCountItem]). The defaults are English. */
data class OrderInfo(
    val moreLabel: String = "more",
)
