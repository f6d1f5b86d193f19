package app.tsd

/** Поля, общие для всех команд одной сессии ТСД: владелец, склад, сессия и точка. */
data class SessionParams(
    val userId: String,
    val warehouseId: String,
    val sessionId: String,
    val locationId: String?,
)
