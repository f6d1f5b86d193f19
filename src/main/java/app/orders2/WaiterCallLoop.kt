/*
 * Invoking an instance runs one syncWaiterCalls pass on the owning OrderRepository.
 */
package app.orders2

internal class WaiterCallLoop(private val owner: OrderRepository) {
    suspend operator fun invoke() {
        owner.syncWaiterCalls()
    }
}
