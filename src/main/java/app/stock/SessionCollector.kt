/*
 * Suspends while collecting TaskEvents.updates into an OrderEventCollector built with 7 and the
 * repository.
 */
package app.stock

import app.ui2.OrderEventCollector

class SessionCollector(
    private val repository: TaskRepository
) {
    suspend fun collect() {
        TaskEvents.updates.collect(
            OrderEventCollector(
                7,
                repository
            )
        )
    }
}
