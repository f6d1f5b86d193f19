package app.barcode

/**
 * A code as shown on the overlay. [box] is in analyzed-frame pixel
 * coordinates; [state] picks how the code is drawn.
 */
data class OverlayCode(
    val raw: String,
    val box: PriceEntry,
    val state: FileOrderComparator,
)
