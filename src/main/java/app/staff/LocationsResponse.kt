package app.staff

/** The staff's location scope: the [locationIds] it may see (null: all), [restricted] to those alone, and its own [locationId]. */
data class LocationsResponse(val locationIds: List<String>?, val restricted: Boolean, val locationId: String) {
    companion object {
        /** The owner's scope: every location ([StaffRepository] gives it without asking staff/me). */
        val FULL = LocationsResponse(null, false, "")
    }
}
