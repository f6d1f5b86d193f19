/*
 * Loads the owner's latest draft and publishes it to pendingOrderFlow, or null when it is absent,
 * bare or fails to load; without an owner id nothing changes.
 */
package app.pos

import app.disk.DraftStore
import kotlinx.coroutines.CoroutineScope

internal class ResolvePlanContinuation(private val repository: OrderCheckoutViewModel, private val resolver: DraftStore) {
  suspend operator fun invoke(scope: CoroutineScope) {
    val ownerId = runCatching { repository.sessions.getOwnerId() as String? }.getOrNull() ?: return
    val draft = runCatching { resolver.loadLatest(ownerId) }.getOrNull()
    repository.pendingOrderFlow.value = if (draft != null && !draft.isBare()) draft else null
  }
}
