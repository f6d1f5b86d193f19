/*
 * Creates the runtime and API client, starts routing sync events, then reloads all data.
 */
package app.obveren

import app.auth.AuthRepository
import app.tsd.DeviceSyncManager
import app.tsd.TsdApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StateInitializer(private val viewModel: ShellViewModel) {

    private suspend fun run(scope: CoroutineScope) {
        this.viewModel.runtime = DeviceSyncManager.initialize(this.viewModel.getApplication())
        this.viewModel.api = TsdApiClient(AuthRepository(this.viewModel.getApplication())) { this.viewModel.language }
        // Launched rather than awaited because ScanCollector never returns normally, and it relies
        // on runtime being set first.
        scope.launch { ScanCollector(this@StateInitializer.viewModel).run(this) }
        this.viewModel.reloadAll()
    }
}
