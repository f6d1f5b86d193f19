package app.sync3

/** Строка перемещения: посчитанное и плановое количество, счётчики ожидающих и отклонённых записей. */
data class MoveRow(
    val key: String,
    val productId: String?,
    val unknownCode: String?,
    val name: String,
    val unit: String?,
    val qty: Double,
    val planQty: Double?,
    val pending: Int,
    val rejected: Int,
    val rejectCode: String?,
    val lastAtMs: Long,
)
