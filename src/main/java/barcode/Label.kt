package barcode

/**
 * A label ready for an encoder: its size in mm, the rendered canvas and the codes the printer
 * draws itself on top of it (left out when [itemsHidden]).
 */
data class Label(
    val widthMm: Double,
    val heightMm: Double,
    val canvas: LabelBitmap,
    val items: List<PlacedItem>,
    val itemsHidden: Boolean = false,
)
