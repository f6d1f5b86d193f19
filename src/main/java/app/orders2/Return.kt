/*
 * Holds one return's reason, note, time, prior status and holder details.
 */
package app.orders2

data class Return(
    val id: String,
    val reason: String,
    val note: String?,
    val at: String,
    val fromStatus: String?,
    val holderSub: String,
    val holderName: String?,
    val takenAt: String,
)
