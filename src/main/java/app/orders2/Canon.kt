/*
 * Holds order status, courier details, timestamps and a Block, each of which may be null.
 */
package app.orders2

data class Canon(
    val status: String?,
    val courierSub: String?,
    val courierName: String?,
    val takenAt: String?,
    val pickedUpAt: String?,
    val deliveredAt: String?,
    val block: Block?
)
