package app.orders2

/** The signed-in staff member: uid, display name and role ("owner", "waiter" ...). */
data class ResolvedEmployee(
    val uid: String,
    val name: String,
    val role: String,
)
