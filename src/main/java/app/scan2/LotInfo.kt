package app.scan2

/** A warehouse lot's info. */
data class LotInfo(
    val whId: String?,
    val lotCode: String?,
    val expiry: String?,
    val qty: Double?,
    val unit: String?,
)
