package app.common

/** How an item's cancel button acts: absent, cancelling a new item outright, or after a confirmation. */
enum class CancelMode { NONE, UNDO, CONFIRM }

/**
 * The item's place on the kitchen track: 0 new, 1 accepted, 2 preparing or ready, 3 served or paid;
 * -1 for a cancelled or rejected item.
 */
fun statusStep(status: String): Int = when (status) {
    "accepted" -> 1
    "preparing", "ready" -> 2
    "served", "paid" -> 3
    "cancelled", "rejected" -> -1
    else -> 0
}

fun cancelMode(status: String): CancelMode = when (status) {
    "new" -> CancelMode.UNDO
    "accepted", "preparing", "ready" -> CancelMode.CONFIRM
    else -> CancelMode.NONE
}
