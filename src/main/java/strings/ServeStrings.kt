package strings

/** Texts of the "to serve" list. */
data class ServeStrings(
    val toServeTitle: String = "To serve · {n}",
    val guestHeaders: GuestHeaders = GuestHeaders(),
    val serveLabel: String = "Served",
    val serveAllLabel: String = "All ready served · {n}",
)

/** Group headers: one guest's lines ({n} is the guest) and the shared ones. */
data class GuestHeaders(val numbered: String = "Guest {n}", val shared: String = "Shared")
