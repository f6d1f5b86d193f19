package app.pos

/** What the hall panel's form gives for a new reservation. */
data class NewReservationInput(
    val tableId: String? = null,
    val hallId: String? = null,
    val codeId: String? = null,
    val tableLabel: String? = null,
    val serviceItemId: String? = null,
    val resourceId: String? = null,
    val start: String,
    val durationMinutes: Int,
    val partySize: Int,
    val name: String,
    val phone: String? = null,
    val comment: String? = null,
)
