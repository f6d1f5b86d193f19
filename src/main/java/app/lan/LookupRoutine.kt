/*
 * Suspends on BridgeManager.fetchLocationBridges with the held store and code, returning its
 * result.
 */
package app.lan

internal class LookupRoutine(
    private val store: BridgeManager,
    private val code: String
) {
    suspend fun run(): Any? = BridgeManager.fetchLocationBridges(store, code)
}
