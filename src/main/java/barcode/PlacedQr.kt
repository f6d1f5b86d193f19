/*
 * Placed QR height is modules per side times dots per module.
 */
package barcode

data class PlacedQr(
    val x: Int,
    override val y: Int,
    val qr: QrCode,
    val moduleDots: Int,
) : PlacedItem {

    /**
     * For example, size 21 with moduleDots 4 gives 84.
     */
    override val height: Int
        get() = qr.size * moduleDots
}
