package app.marking

/** Verdict on one scanned marking code ([MarkingSync.resolveStatus]). */
enum class CellItem(val block: Boolean) { OK(false), INCOMPLETE(false), NOT_IN_STOCK(true), RETIRED(true), ALREADY_REGISTERED(true), TAKEN(true), NOT_IN_UPD(false) }
