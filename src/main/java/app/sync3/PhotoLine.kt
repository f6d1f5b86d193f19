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
) {
    // The names the write-off without a photo (applyConfig) reads the line by.
    val jsonText: String? get() = batchJson
    val label: String? get() = reason
    val weight: Double get() = qtyDelta
    val lines: List<String> get() = codes
}
