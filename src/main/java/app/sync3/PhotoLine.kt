package app.sync3

/**
 * qtyDelta is signed. Items show a total only when the sum is positive.
 */
data class PhotoLine(
    val lineOpId: String,
    val qtyDelta: Double,
    val codes: List<String>,
    val reason: String?,
    val batchJson: String?,
    val withPhoto: Boolean
)
