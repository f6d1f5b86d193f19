package app.push

import android.content.Context
import android.util.Log
import android.content.pm.PackageManager
import kotlinx.coroutines.CancellationException

/**
 * Helpers for choosing a push provider.
 */
internal object PushHelpers {

    /** Whether a class can be loaded. */
    @JvmStatic
    fun isClassAvailable(className: String): Boolean =
        try {
            // Passing false loads the class without running its static initializers.
            Class.forName(className, false, PushHelpers::class.java.classLoader)
            true
        } catch (_: Throwable) {
            false
        }

    /** Whether a package is installed and enabled. */
    @JvmStatic
    fun isPackageEnabled(context: Context, packageName: String): Boolean =
        try {
            // A missing package and other runtime failures both report false.
            context.packageManager.getApplicationInfo(packageName, 0).enabled
        } catch (_: PackageManager.NameNotFoundException) {
            false
        } catch (_: RuntimeException) {
            false
        }

    /**
     * First provider whose check succeeds.
     * isValid() runs sequentially; CancellationException
     * propagates, any other failure skips to the next provider.
     */
    internal suspend fun findFirstEnabled(providers: List<TokenProvider>): TokenProvider? {
        for (provider in providers) {
            try {
                if (provider.isValid()) return provider
            } catch (ce: CancellationException) {
                // Rethrown so that cancelling the caller stops the search instead of trying the
                // next provider.
                throw ce
            } catch (_: Throwable) {
                Log.w("PushHelpers", "provider check failed: ${provider.id}")
            }
        }
        // Reached for an empty list, or when no provider passed its check.
        return null
    }
}
