/*
 * Holds a staff member's owner flag, optional tier and section list.
 */
package app.orders2

data class StaffAccess(
    val isOwner: Boolean,
    val tier: String?,
    val sections: List<String>?,
)
