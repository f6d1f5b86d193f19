/*
 * Holds one custody command. action and courierSub are read-only aliases for type and holderSub,
 * and note is the only optional field without a default.
 */
package app.orders2

data class Command(
    val type: String,
    val id: String,
    val holderSub: String,
    val takenAt: String,
    val attemptId: String? = null,
    val returnId: String? = null,
    val reason: String? = null,
    val note: String?,
    val toStatus: String? = null,
) {
    val action: String get() = type
    val courierSub: String get() = holderSub
}
