/*
 * A no-argument callable that starts one coroutine in the given scope on each invoke. Variant 0
 * marks the entries' products done in the store, and every other variant hands the store, context
 * and entries to restoreRotations.
 */
package app.repricing

import app.obveren.TsdOperationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchCoroutineAction(
    private val variant: Int,
    private val scope: CoroutineScope,
    private val store: PricingStore,
    private val context: TsdOperationContext,
    private val codes: List<PriceEntry>,
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> scope.launch {
                // The session id is read when the coroutine runs, not when this action is built.
                val sessionId = context.session.id
                // A set counts each product once, so three entries with two distinct productIds
                // give two ids.
                val productIds = codes.map { it.productId }.toSet()
                store.update { it.markDone(sessionId, productIds) }
            }
            else -> scope.launch {
                restoreRotations(
                    store = store,
                    context = context,
                    codes = codes,
                )
            }
        }
    }
}
