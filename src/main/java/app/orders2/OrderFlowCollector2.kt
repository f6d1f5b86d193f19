/*
 * A suspend function object that casts the repository's manager to P2PConnectionManager and
 * collects its state flow into a ClientHandshakeState for the registry. It suspends while
 * collecting, and the cast throws if the manager is another type.
 */
package app.orders2

import app.data.Repository
import app.p2p.P2PConnectionManager
import kotlinx.coroutines.CoroutineScope

class OrderFlowCollector2(
    private val holder: Repository,
    private val target: GuestCallRegistry,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        (holder.manager as P2PConnectionManager).stateFlow.collect(
            ClientHandshakeState(
                target,
                1,
            ),
        )
    }
}
