/*
 * Filters rows against a trimmed, lowercased query and products indexed by id, then sorts them.
 * Rows pass the NON_ZERO filter, go through SearchLambda, where null results are dropped, and are
 * sorted by SortingComparator; for duplicate product ids, the last one wins.
 */
package app.core

import app.stock.SearchLambda
import app.stock.SelectorFunctions
import app.legacy.sync.FileAgeComparator
import app.ble.gatt.SortingComparator
import app.tsd.TsdProduct
import app.tsd.ui.Receipt

object ProductSearch {

    @Volatile
    var searchIndex: Receipt? = null

    fun filterByQuery(products: List<TsdProduct>, query: String, rows: List<Any>): List<Any> {
        val byId = products.associateBy(TsdProduct::id)
        val lower = query.trim().lowercase()

        return rows.asSequence()
            .filter(SelectorFunctions.NON_ZERO)
            .mapNotNull(SearchLambda(0, lower, byId))
            .sortedWith(SortingComparator(FileAgeComparator(9), 23))
            .toList()
    }
}
