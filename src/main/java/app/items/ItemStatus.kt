package app.items

import app.orders2.OrderItem
import java.util.Locale

/** The line's workflow status in lower case; a line without one is "new". */
fun itemStatus(item: OrderItem): String =
    item.workflowStatus?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() } ?: "new"
