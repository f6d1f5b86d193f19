package app.marking

/** One row of the incoming UPD list (marking/upds, mode=list): counts of its codes and boxes. */
data class UpdateItem(
    val updId: String,
    val title: String,
    val createdAt: String?,
    val sellerInn: String?,
    val codes: Int,
    val boxes: Int,
)
