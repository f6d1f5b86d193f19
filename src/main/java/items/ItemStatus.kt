package items

import app.orders2.OrderItem

/** An order line's workflow status; a missing or blank one counts as "new". */
fun statusOf(item: OrderItem): String = item.workflowStatus?.takeIf { it.isNotBlank() } ?: "new"
