package app.tsd

import android.content.Context
import kotlinx.coroutines.sync.withLock

class TsdDatabaseInitializer {
    /**
     * Returns the shared [DeviceSyncManager], creating it under
     * [DeviceSyncManager.initMutex] on first use. Failures of the warm-up
     * calls are ignored.
     */
    suspend fun initialize(context: Context): DeviceSyncManager {
        // Fast path without locking once the instance is published.
        DeviceSyncManager.instance?.let { return it }
        return DeviceSyncManager.initMutex.withLock {
            // Re-checked under the lock so concurrent callers never create two managers.
            DeviceSyncManager.instance?.let { return@withLock it }
            val applicationContext = context.applicationContext
            DeviceSyncManager(
                context = applicationContext,
            ).apply {
                // Warm-up failures are swallowed, and the instance is published regardless.
                runCatching { sessionStore.refreshProfile() }
                runCatching { syncCoordinator.refreshIfStale() }
            }.also { DeviceSyncManager.instance = it }
        }
    }
}
