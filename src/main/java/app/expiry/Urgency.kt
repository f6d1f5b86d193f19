package app.expiry

/** How soon a lot runs out; the order is the expiry list's sort order. */
enum class Urgency { EXPIRED, TODAY, SOON, OK, UNDATED }

/** Rows per urgency in the expiry list. */
data class UrgencyCounts(val expired: Int, val today: Int, val soon: Int)
