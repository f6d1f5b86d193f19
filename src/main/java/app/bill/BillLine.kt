package app.bill

/**
 * lineId and name are always present. options and note may be null.
 */
data class BillLine(
    val lineId: String,
    val name: String,
    val options: String?,
    val note: String?,
    val quantity: Double,      // для весовых — может быть дробным
    val soldByWeight: Boolean,
    val lineTotal: Double,
)
