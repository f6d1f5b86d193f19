package app.stocktake

/** A scanned product that is blocked from counting. */
object Blocked : ScanEntry

/** Why a scanned product may not be counted. */
enum class ResolveFailure : ScanEntry { LOCKED, DISABLED }
