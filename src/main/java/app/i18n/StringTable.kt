package app.i18n

/**
 * Strings for the warehouse work lists, reports, stock and expiry screens. The defaults are
 * English; the other languages are in [LocaleBundles.bundles], built positionally in this order.
 */
data class StringTable(
    val myWork: String = "My work",
    val reports: String = "Reports",
    val forMe: String = "For me",
    val all: String = "All open",
    val noMyTasks: String = "No tasks for you right now",
    val noTasks: String = "No open tasks",
    val savedCopy: String = "No connection — list as of {time}",
    val recount: String = "Recount",
    val statusNew: String = "New",
    val statusInProgress: String = "In progress",
    val urgent: String = "Urgent",
    val important: String = "Important",
    val dueAt: String = "Due {time}",
    val overdue: String = "Overdue",
    val itemCount: String = "{n} items",
    val mine: String = "Taken by me",
    val takenByColleague: String = "Taken by a colleague",
    val take: String = "Take",
    val open: String = "Open",
    val giveBack: String = "Give back",
    val done: String = "Done",
    val taskAccepted: String = "The task is yours",
    val taskTaken: String = "A colleague has already taken this task",
    val taskForbidden: String = "You can't take this task",
    val taskNetworkError: String = "Needs a connection",
    val taskRejected: String = "Failed: {reason}",
    val taskFailed: String = "The task is taken, but the session didn't open — tap Open again",
    val taskUnavailable: String = "This task can't be done in this app version",
    val closesWhenPosted: String = "Closes by itself when the session is posted",
    val today: String = "Today",
    val yesterday: String = "Yesterday",
    val journalEmpty: String = "Nothing done in this period",
    val journalSummary: String = "Sessions: {s} · lines: {n}",
    val journalAverage: String = "{n} lines per hour",
    val journalErrors: String = "Not accepted: {n}",
    val stock: String = "Stock",
    val uncountedTitle: String = "Not counted",
    val discrepancies: String = "Discrepancies",
    val expiry: String = "Expiry dates",
    val search: String = "Find an item",
    val stockSummary: String = "{n} in stock · {neg} below zero",
    val noStocktake: String = "No open stocktake",
    val uncountedHint: String = "Items in stock that nobody has counted in this stocktake yet",
    val allCountedMessage: String = "Everything is counted",
    val blindStocktake: String = "Blind stocktake: discrepancies are hidden until it is posted",
    val factPlan: String = "counted {fact} · on record {plan}",
    val noDiscrepancies: String = "No discrepancies",
    val expired: String = "Expired",
    val expiresToday: String = "Expires today",
    val daysLeft: String = "Days left: {n}",
    val noExpiring: String = "Nothing expires soon",
    val lot: String = "Lot {lot}",
    val stocktakePending: String = "Counts not sent: {n} — the figures update after sync",
    val warehouseTasks: String = "Warehouse tasks",
    val newTasksFromOffice: String = "New tasks from the office",
    val warehouseTask: String = "Warehouse task",
    val newTask: String = "New task",
) {
    companion object {
        /** Replaces each `{key}` in [template] with its value. */
        fun format(template: String, vararg pairs: Pair<String, Any>): String {
            var s = template
            for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}
