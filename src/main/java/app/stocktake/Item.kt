package app.stocktake

/** A scanned product with its quantity. */
internal data class Item(
    val product: StProduct,
    val qty: Double?,
    val markingCode: String?,
    val packs: Int? = null,
    val sscc: String? = null,
) : ScanEntry
