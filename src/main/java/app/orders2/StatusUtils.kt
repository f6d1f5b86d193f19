package app.orders2

internal object StatusUtils {
    val terminalStatuses = setOf("completed", "paid", "cancelled", "rejected", "superseded")

    /**
     * Whether the location with [locationId] in [locations] allows guest orders before acceptance.
     */
    fun hasFlaggedLocation(locationId: String?, locations: List<LocationInfo>): Boolean {
        return locations.find { it.id == locationId }?.guestOrdersBeforeAcceptance ?: false
    }
}
