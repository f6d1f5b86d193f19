package app.lan

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import timber.log.Timber

// DiscoveryListener: only OUR services, skipping our own advert. Each hit goes onto the
// registry's channel; its single-consumer resolve loop drains it so NSD's one-at-a-time
// resolveService is never overlapped.
internal class NsdDiscoveryListener(
    private val registry: LanRegistry,
) : NsdManager.DiscoveryListener {
    override fun onDiscoveryStarted(serviceType: String) = Unit

    override fun onDiscoveryStopped(serviceType: String) = Unit

    override fun onServiceFound(info: NsdServiceInfo) {
        if (info.serviceName == registry.ownServiceName) return // skip our own advert
        if (!info.serviceName.startsWith("peerlink-")) return // only OUR services
        synchronized(registry.services) {
            // A null placeholder marks the name as tracked so the resolve loop will store its
            // advert; publishServices leaves it out until it resolves.
            if (info.serviceName !in registry.services) registry.services[info.serviceName] = null
        }
        registry.resolveChannel.trySend(info)
    }

    override fun onServiceLost(info: NsdServiceInfo) {
        // Removing the name also makes a resolve already in flight discard its result, since the
        // loop only stores names still present.
        synchronized(registry.services) { registry.services.remove(info.serviceName) }
        registry.publishServices()
    }

    override fun onStartDiscoveryFailed(
        serviceType: String,
        errorCode: Int,
    ) {
        Timber.w("NSD discovery start failed: %d", errorCode)
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) = Unit
}
