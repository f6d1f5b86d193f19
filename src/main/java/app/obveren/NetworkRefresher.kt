package app.obveren

class NetworkRefresher(
    private val viewModel: ShellViewModel,
    private val wasOnline: Boolean
) {

    suspend fun run() {
        // The sync is skipped while initialization has not set the runtime.
        if (this.viewModel.runtime != null) {
            // Sync failures are ignored here.
            runCatching {
                this.viewModel.getRuntime().syncCoordinator.runAttempt()
            }
        }
        // Reload only when the device was offline before.
        if (!this.wasOnline) {
            // This runs even when the sync failed or was skipped.
            this.viewModel.refresh()
        }
    }
}
