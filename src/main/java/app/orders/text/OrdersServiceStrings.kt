package app.orders.text

/**
 * User-visible strings used by the orders service.
 */
data class OrdersServiceStrings(
    val guestsLabel: String,
    val guestBadge: String,
    val guestWholeTable: String,
    val courseLabel: String,
    val courseHeld: String,
    val fireCourse: String,
    val flashCourseFired: String,
)
