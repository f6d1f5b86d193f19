package app.stock

/** A link to a task, optionally bound to a warehouse. */
data class TsdTaskLink(val warehouseId: String?, val taskId: String)
