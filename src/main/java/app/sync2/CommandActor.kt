/*
 * Serializable identity of whoever issued a command.
 */
package app.sync2

@kotlinx.serialization.Serializable
public data class CommandActor(
    val cloud: String,
    val brand: String,
    val ownerId: String,
    val sub: String,
    val roleId: String?,
    val grant: String?,
) {
    /**
     * Same account means equal cloud, brand and ownerId; sub, roleId and grant are not compared.
     */
    fun isSameAccount(other: CommandActor): Boolean =
        cloud == other.cloud && brand == other.brand && ownerId == other.ownerId
}
