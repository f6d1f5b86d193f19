/*
 * Returns the stock fetched through the owner's client, with both remaining arguments null.
 */
package app.session

import app.api.fetchStock

class LoadDataCoroutine(private val owner: MatchRecord) {

    suspend fun loadStockByBarcode(): Any? {
        return fetchStock(owner.client, null, null).result()
    }
}
