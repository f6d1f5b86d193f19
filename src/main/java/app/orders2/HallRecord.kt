package app.orders2

/** The signed-in staff member's standing in a hall: the role held there, if any. */
data class HallRecord(val role: String? = null)
