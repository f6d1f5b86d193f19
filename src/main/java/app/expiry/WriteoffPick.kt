package app.expiry

/** Лот к списанию. */
data class WriteoffPick(
    val productId: String,
    val lotCode: String?,
    val expiry: String?,
    val qty: Double,
)
