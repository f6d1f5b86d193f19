/*
 * Runs the owning repository's permission check once for each call to run, and does nothing else.
 */
package app.orders2

class HeartbeatLoop(private val owner: OrderRepository) {
    suspend fun run() {
        owner.checkPermission()
    }
}
