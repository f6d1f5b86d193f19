/*
 * Turns an NsdManager resolve callback into a coroutine result: whichever callback fires resumes
 * the waiting continuation, with the resolved service or with null.
 */
package app.lan

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes [continuation] with the resolved service, or with null when resolution fails. */
class NsdResolveListener(
    private val continuation: CancellableContinuation<NsdServiceInfo?>,
) : NsdManager.ResolveListener {
    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        // Skipped once the continuation is cancelled or already resumed, so a late callback has no
        // effect.
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
        if (continuation.isActive) {
            continuation.resume(serviceInfo)
        }
    }
}
