package app.tsd.ui

import kotlin.jvm.internal.Lambda

/** What a cell's product entry is handed to: the product id and its quantity. */
typealias CellHandler = (String, Double?) -> Any?

/**
 * Either mode calls owner with item.productId and item.qty, so mode does not change the effect.
 * qty may be null.
 */
class CellEntryInvokeLambda(owner: CellHandler, val item: ProductQty, val mode: Int) : Lambda<Any?>(0), () -> Any? {
    val owner: (String, Double?) -> Any? = owner

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val productId = item.productId
                val qty = item.qty
                owner(productId, qty)
            }
            else -> {
                val productId2 = item.productId
                val qty2 = item.qty
                owner(productId2, qty2)
            }
        }
        return Unit
    }
}
