package app.quavilio

/**
 * Unlike QuavilioPosition, quantity here is already held as a Double.
 */
data class QuavilioRest(
    val alcCode: String,
    val fullName: String,
    val capacity: String,
    val quantity: Double,
    val f2RegId: String,
) {
    /** A rest is one batch of the UTM stock, known by its registration id. */
    val id: String get() = f2RegId
}
