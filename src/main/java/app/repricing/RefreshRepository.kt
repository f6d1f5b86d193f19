/*
 * Suspends while the given store runs its refresh.
 */
package app.repricing

private suspend fun refreshRepository(
    repository: RepricingStore,
) {
    repository.refresh()
}
