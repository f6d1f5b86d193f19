/*
 * Holds one product's counted and expected quantity within one session.
 */
package app.stock

data class DiffLine(
    val sessionId: String,
    val productId: String,
    val name: String,
    val unit: String,
    val counted: Double,
    val expected: Double
) {
    /** One product within one session. */
    val key: String get() = "$sessionId/$productId"
}
