package app.obveren

import android.net.ConnectivityManager

/**
 * Unregisters [callback] from [connectivityManager] on close; a failure to unregister is
 * swallowed.
 */
public class NetworkCallbackRegistration(
  private val viewModel: ShellViewModel,
  private val connectivityManager: ConnectivityManager,
  private val callback: NetworkStateCallback,
) : AutoCloseable {
  override fun close() {
    // Unregistering a callback that is not registered throws IllegalArgumentException, and
    // runCatching lets close be called more than once.
    runCatching { connectivityManager.unregisterNetworkCallback(callback) }
  }
}
