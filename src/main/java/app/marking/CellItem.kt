package app.marking

/** Verdict on one scanned marking code ([MarkingSync.resolveStatus]). */
enum class CellItem { OK, INCOMPLETE, NOT_IN_STOCK, RETIRED, ALREADY_REGISTERED, TAKEN, NOT_IN_UPD }
