package app.staff

/**
 * Строки экрана выбора локаций сотрудника; по умолчанию — английские.
 */
data class StaffLocationStrings(
    val noneAssigned: String = "No location is assigned to you — ask your manager.",
    val unavailable: String =
        "Couldn't load your work locations. Check the connection and try again.",
    val retry: String = "Retry",
) {
    /** Для null-статуса сообщения нет. */
    fun messageFor(status: LocationsStatus?): String? = when (status) {
        // A null status shows no message; the when has no else, so every new status needs a
        // branch.
        null -> null
        LocationsStatus.NONE_ASSIGNED -> noneAssigned
        LocationsStatus.UNAVAILABLE -> unavailable
    }
}
