/*
 * Collects reusable lambdas used as selectors: identity functions, key extractors used for sorting
 * records, a lenient JSON setup and a no-op event handler.
 */
package app.stocktake

import app.draw.ScanEvent
import jb.C_2
import jb.h_2

object FieldSelector {
    val identityA: (C_2) -> C_2 = { it }
    val identityB: (C_2) -> C_2 = { it }
    val identityC: (C_2) -> C_2 = { it }
    val identityD: (C_2) -> C_2 = { it }
    val getRecordB: (StProduct) -> String? = { it.name }
    val getRecordA: (StProduct) -> String = { it.id }
    val getQueryA: (StCounted) -> String = { it.productId }
    /**
     * A null cell becomes an empty string, so in compareBy such entries sort before every
     * non-empty cell of the same product.
     */
    val getQueryB: (StCounted) -> String = { it.cell ?: "" }
    val getItemA: (StocktakeSlot) -> String = { it.productId }
    val getItemB: (StocktakeSlot) -> String = { it.cell ?: "" }
    val getItemC: (StocktakeSlot) -> String = { it.zone ?: "" }
    /**
     * Turns on ignoreUnknownKeys and isLenient.
     */
    val jsonConfig: h_2.() -> Unit = { ignoreUnknownKeys = true; isLenient = true }
    val defaultIdentity: (ScanEvent) -> Unit = {}
}
