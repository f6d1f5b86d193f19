/*
 * Adds the recount section of a stocktake screen to a lazy list. With no recount tasks it adds a
 * single empty-state item. Otherwise each task gets a header item followed by one row per product
 * id in that task. Header keys ("task-<id>") and row keys ("<taskId>-<productId>") have different
 * shapes, so they cannot clash, and one product can appear under several tasks.
 */
package app.stocktake

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.inventory.LabelSet as TerminalConfig
import app.obveren.SessionState as TsdSession
import app.stocktake.renderLabeledText as RecountProductRow
import kotlinx.coroutines.CoroutineScope

internal fun LazyListScope.StocktakeListContent(
    state: StocktakeState,
    blind: Boolean,
    config: TerminalConfig,
    locked: Boolean,
    session: TsdSession,
    scope: CoroutineScope,
    store: StocktakeRepository,
    onRecount: (StProduct) -> Unit,
    onPost: (StProduct) -> Unit,
) {
    // When there are no tasks the forEach below adds nothing, so this item is the whole section.
    if (state.recountTasks.isEmpty()) {
        item {
            PendingEmptyState(blind = blind, config = config)
        }
    }
    state.recountTasks.forEach { task ->
        item(key = "task-${task.id}") {
            // The header receives onRecount, while product rows below use onPost.
            PendingHeaderRow(
                task = task,
                blind = blind,
                locked = locked,
                session = session,
                config = config,
                scope = scope,
                store = store,
                onRecount = onRecount,
            )
        }
        items(
            items = task.productIds,
            key = { productId -> "${task.id}-$productId" },
        ) { productId ->
            val product = state.products[productId]
                ?: StProduct(productId, productId, "pcs", null, null, null, false)
            // Only the task's assignee may open a product, and only while the list is not locked
            val isAssignee = task.assigneeSub == session.actor.sub
            // The subtitle is null once the repository reports the product counted; otherwise it
            // shows the not-counted label.
            val subtitle = if (store.isCounted(productId)) null else config.notCountedLabel
            val onClick = if (!locked && isAssignee) {
                { onPost(product) }
            } else {
                // A non-assignee, or any user while the list is locked, gets a null handler
                // instead of onPost.
                null
            }
            RecountProductRow(product.name, subtitle, "tsd-stocktake-recount-$productId", onClick)
        }
    }
}
