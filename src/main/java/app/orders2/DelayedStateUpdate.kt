/*
 * Suspend block that waits 3.5 seconds, then passes target to owner.onSocketMessage with true.
 */
package app.orders2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedStateUpdate(
  private val owner: OrderRepository,
  private val target: WsMessage,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    delay(3500L)
    owner.onSocketMessage(target, true)
  }
}
