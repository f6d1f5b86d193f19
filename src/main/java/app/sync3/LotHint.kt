package app.sync3

/** Подсказка по партии: срок годности, количество и срочность. */
data class LotHint(
    val lotId: String,
    val productId: String,
    val lotCode: String?,
    val expiry: String?,
    val qty: Double?,
    val unit: String?,
    val urgency: String,
)
