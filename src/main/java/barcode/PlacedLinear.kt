/*
 * A placed linear barcode takes up its bar height plus the human-readable line height when hri is
 * set.
 */
package barcode

data class PlacedLinear(
    val x: Int,
    override val y: Int,
    val code: LinearCode,
    val moduleDots: Int,
    val barHeight: Int,
    val hri: Boolean,
    val hriHeight: Int,
) : PlacedItem {

    /**
     * For example, barHeight 50 with hri and hriHeight 12 gives 62. Without hri it gives 50.
     */
    override val height: Int
        get() = barHeight + if (hri) hriHeight else 0
}
