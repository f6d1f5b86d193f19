package app.locale2

/** The hall panel's strings (the POS string bundle callers import under this name). */
data class HallState(
    val title: String = "Hall",
    val errorMessage: String = "Something went wrong",
    val info: Info = Info(),
    val schemeTab: String = "Scheme",
    val reservationsTab: String = "Reservations",
    val callsTab: String = "Calls",
    val close: String = "Close",
    val noHalls: String = "No floor plan",
    val seat: String = "Seat",
    val openOrder: String = "Open order",
    val confirm: String = "Confirm",
    val complete: String = "Complete",
    val cancel: String = "Cancel",
    val noShow: String = "No-show",
    val noReservations: String = "No reservations",
    val newReservation: String = "New reservation",
    val guestName: String = "Guest name",
    val startTime: String = "Start (ISO time)",
    val partySize: String = "Guests",
    val create: String = "Create",
    val noCalls: String = "No waiter calls",
    val dismiss: String = "Dismiss",
    val payLabel: String = "Pay",
) {
    data class Info(
        val errorText: String = "The hall could not be loaded",
        val freshnessTemplate: String = "Saved copy from {time}",
    )
}
