/*
 * Holds the claim values that a ValidResult carries. allowsLocation accepts a location when
 * locationIds contains either that exact id or the wildcard "*".
 */
package app.auth3

data class Claims(
    val iss: String,
    val brand: String,
    val ownerId: String,
    val sub: String,
    val roleId: String,
    val sections: Map<String, List<String>>,
    val pos: Position?,
    val locationIds: List<String>,
    val installationId: String,
    val surface: String,
    val iat: Long,
    val exp: Long,
    val jti: String,
) {
    /**
     * An empty locationIds list matches nothing, so the call returns false.
     */
    fun allowsLocation(id: String): Boolean = locationIds.any { it == id || it == "*" }
    override fun toString(): String = "Claims(iss=$iss, brand=$brand, ownerId=$ownerId, sub=$sub, roleId=$roleId, " +
        "sections=$sections, pos=$pos, locationIds=$locationIds, installationId=$installationId, " +
        "surface=$surface, iat=$iat, exp=$exp, jti=$jti)"
}
