package app.staff

/** Who a staff-me answer was stored for: location, tenant and user. */
data class StaffMeResponse(val locationId: String, val tenantId: String, val userId: String)
