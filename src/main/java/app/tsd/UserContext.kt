package app.tsd

/**
 * Контекст пользователя: идентичность, владелец, станция, склад и место хранения.
 */
data class UserContext(
    val identity: String,
    val ownerId: String,
    val sub: String,
    val stationId: String,
    val warehouseId: String,
    val locationId: String?,
) {
    /** The user's id (the sub), under which the user's own records are kept. */
    val id: String get() = sub

    /**
     * The log form labels the context "Who" and prints every field. A missing locationId prints as
     * "null".
     */
    override fun toString(): String =
        "Who(identity=$identity, ownerId=$ownerId, sub=$sub, stationId=$stationId, " +
            "warehouseId=$warehouseId, locationId=$locationId)"
}
