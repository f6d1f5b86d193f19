/*
 * Fills resolved with a display label for each product id in source.rows. Rows without an id are
 * skipped, and ids already present are not looked up again on later calls.
 */
package app.receiving

import app.obveren.SessionState

/** Подставляет названия по productId: из каталога, иначе из строк заказа, иначе сам productId. */
class LabelResolver(
    private val source: ReceivingProgress,
    private val resolved: MutableMap<String, String>,
    private val services: SessionState,
    private val entity: SessionDraft,
) {
    suspend fun resolveLabels() {
        source.rows.forEach { row ->
            val pid = row.productId ?: return@forEach
            if (resolved.containsKey(pid)) return@forEach
            // The catalog name wins, then the first purchase-order line with a matching id. The id
            // itself is the last resort, so every visited id gets an entry.
            val label = services.snapshot.getProductById(services.scope, pid)?.name
                ?: entity.po?.lines?.find { it.productId == pid }?.name ?: pid
            resolved[pid] = label
        }
    }
}
