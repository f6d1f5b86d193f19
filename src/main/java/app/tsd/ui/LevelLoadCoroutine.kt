/*
 * Resolves a product by id and, when one is found, hands it with the requested quantity to
 * resolveProductLine; an id that resolves to nothing is silently dropped.
 */
package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.tsd.TsdProduct
import app.i18n2.MessageBundle
import app.obveren.SessionState

internal suspend fun LevelLoadCoroutine(
    id: String,
    session: SessionState,
    addBusy: MutableState<Map<String, TsdProduct>>,
    quantity: Double,
    cells: CellsRepo,
    helper: MutableState<*>,
    zSource: MessageBundle,
    selection: MutableState<*>,
) {
    // Cached product first, otherwise it is fetched for the session's warehouse
    val product = addBusy.value[id] ?: session.snapshot.getProductById(session.scope, id)
    // No message or state change happens on a failed lookup.
    if (product != null) {
        resolveProductLine(cells, addBusy, helper, session, zSource, selection, product, quantity, null)
    }
}
