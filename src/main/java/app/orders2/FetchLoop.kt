/*
 * Suspends until the deferred completes, returning its value or rethrowing its failure.
 */
package app.orders2

import kotlinx.coroutines.Deferred

suspend fun <T> FetchLoop(deferred: Deferred<T>): T {
    return deferred.await()
}
