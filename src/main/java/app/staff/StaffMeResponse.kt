package app.staff

/** Who a staff-me answer was stored for: location, tenant and user. */
data class StaffMeResponse(val locationId: String, val tenantId: String, val userId: String) {
    /** The asking user; [StaffRepository] gives the tenant's owner ([key] equal to it) every location. */
    val id: String get() = userId

    /** The tenant, as its owner's id. */
    val key: String get() = tenantId
}
