package app.stocktake

/** A recount task of a stocktake: [productIds] are to be counted again, by [assigneeSub] when set. */
data class InboxEvent(
    val id: String,
    val productIds: List<String>,
    val assigneeSub: String?,
)
