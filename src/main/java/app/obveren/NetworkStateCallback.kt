/*
 * Mirrors connectivity callbacks into the view model's online flag and, when a network appears,
 * launches a sync and a reload.
 */
package app.obveren

import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class NetworkStateCallback(
    private val viewModel: ShellViewModel,
    private val connectivityManager: ConnectivityManager
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // Read before it is overwritten so NetworkRefresher knows whether the device was offline.
        val wasOnline = this.viewModel.onlineState.value
        val isOnline = true
        this.viewModel.onlineState.value = isOnline
        this.viewModel.viewModelScope.launch {
            NetworkRefresher(
                viewModel = this@NetworkStateCallback.viewModel,
                wasOnline = wasOnline
            ).run()
        }
    }

    override fun onLost(network: Network) {
        val activeNetwork = this.connectivityManager.activeNetwork
        val hasActiveNetwork = activeNetwork != null
        // If the lost network is still reported as active, or no network is active, the flag
        // becomes false.
        val online = hasActiveNetwork && (activeNetwork != network)

        this.viewModel.onlineState.value = online
    }
}
