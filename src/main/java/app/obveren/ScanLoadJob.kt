/*
 * Loads products and sessions for a warehouse while busy is shown: product sync outcomes set the
 * host state, the product snapshot is reloaded, and server sessions are synced into the stock
 * repository.
 */
package app.obveren

class ScanLoadJob(
    private val viewModel: ShellViewModel,
    private val params: Ready
) {

    suspend fun run() {
        viewModel.busyState.value = true
        // The finally block resets busy on the early return below and on any exception.
        try {
            val productLoader = ProductLoader(this.viewModel.getRuntime().productRepository, this.viewModel.api)
            val productSyncResult = productLoader.load(this.params.scope, this.params.warehouse.id)
            when (productSyncResult) {
                is app.tsd.ForbiddenResult -> {
                    // Any other ForbiddenResult error leaves the host state unchanged.
                    if (productSyncResult.error == "forbidden" || productSyncResult.error == "scope_forbidden") {
                        this.viewModel.hostState.value = HandshakeCrypto(productSyncResult.error)
                    }
                }
                app.tsd.NoOpSyncListener -> {
                    this.viewModel.hostState.value = app.obveren.PendingTimestampsBlock
                }
                else -> {}
            }
            // Reloaded whatever the sync outcome was.
            this.viewModel.metaState.value = this.viewModel.getRuntime().productRepository.loadProductSnapshot(this.params.scope)

            val sessionsResult = this.viewModel.api.fetchSessions(this.params.warehouse.id, null)
            // A non-Ok result or a null value ends the job here without syncing any session.
            val sessions = (sessionsResult as? app.tsd.Ok)?.value as List<*>? ?: return
            // For example, with open A, closed B stored locally and closed C not stored, A and B
            // are synced and C is skipped.
            for (session in sessions) {
                val serverState = session as app.tsd.SessionState
                // Closed sessions are only synced when they exist locally.
                if (serverState.status.closed) {
                    val localSession = this.viewModel.getRuntime().database.tsdDao().findSession(
                        this.params.who.identity, serverState.id
                    )
                    if (localSession == null) {
                        continue
                    }
                }
                this.viewModel.getRuntime().stockRepository.syncSession(this.params.who, serverState)
            }
        } finally {
            this.viewModel.busyState.value = false
        }
    }
}
