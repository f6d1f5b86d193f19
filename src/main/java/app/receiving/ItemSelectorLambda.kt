/*
 * Maps an index or a layout scope to a value, depending on the variant chosen at construction and
 * the captured items list. Most variants treat the argument as an index and return the id of the
 * item there, some with a text prefix. Variants 3 and 4 instead place every item in the scope.
 */
package app.receiving

import app.tsd.store.LineEntity
import app.tsd.store.ReasonInfo
import app.pos.CdnCategory
import app.stocktake.StDiscrepancy
import app.stocktake.StProduct
import app.sync2.CommandRecord
import app.orders2.Command

class ItemSelectorLambda(
    val variant: Int,
    val items: List<*>,
) : Function1<Any?, Any?> {

    /**
     * In every variant that takes an index, an index outside items throws
     * IndexOutOfBoundsException, including the variants that return null.
     */
    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            1 -> {
                (items[(p1 as Number).toInt()] as ReceivingRow).id
            }

            // Places every measured child at the origin
            3 -> {
                val scope = p1 as U0.U_2
                val placeables = items
                val size = placeables.size
                for (i in 0 until size) {
                    with(scope) { (placeables[i] as U0.V_2).place(0, 0) }
                }
                Unit
            }

            4 -> {
                val scope = p1 as U0.U_2
                val placeables = items
                val lastIndex = placeables.lastIndex
                // On an empty list lastIndex is -1, so the range 0..-1 is empty and nothing is
                // placed, the same result as variant 3.
                for (i in 0..lastIndex) {
                    with(scope) { (placeables[i] as U0.V_2).place(0, 0) }
                }
                Unit
            }

            5 -> {
                (items[(p1 as Number).toInt()] as LineEntity).id
            }

            7 -> (items[(p1 as Number).toInt()] as CommandRecord).operationId
            10 -> (items[(p1 as Number).toInt()] as ReasonInfo).id
            12 -> (items[(p1 as Number).toInt()] as Command).id
            14 -> {
                (items[(p1 as Number).toInt()] as StProduct).id
            }

            16 -> {
                (items[(p1 as Number).toInt()] as StDiscrepancy).product.id
            }

            19 -> {
                (items[(p1 as Number).toInt()] as StProduct).id
            }

            // The prefix keeps these keys apart from the plain ids of variants 23 and 25; id 7
            // becomes crumb-7 here and trail-7 in variant 27.
            21 -> "crumb-" + (items[(p1 as Number).toInt()] as CdnCategory).id
            23 -> (items[(p1 as Number).toInt()] as CdnCategory).id
            25 -> {
                (items[(p1 as Number).toInt()] as CdnCategory).id
            }

            27 -> "trail-" + (items[(p1 as Number).toInt()] as CdnCategory).id
            // These variants read the item at the index but return null.
            0, 2, 6, 8, 9, 11, 13, 15, 17, 18, 20, 22, 24, 26, 28 -> {
                items[(p1 as Number).toInt()]
                null
            }

            else -> h0.j_2.m((items[(p1 as Number).toInt()] as Number).toInt(), "guest-")
        }
    }
}
