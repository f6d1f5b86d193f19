package app.lan

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import timber.log.Timber

/** Keeps the name NSD registered our advert under, so discovery can skip our own service. */
class NsdRegistrationListener(private val registry: LanRegistry) : NsdManager.RegistrationListener {
    override fun onServiceRegistered(serviceInfo: NsdServiceInfo) {
        // NSD may rename the service on a name clash.
        registry.ownServiceName = serviceInfo.serviceName
    }

    override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        Timber.w("NSD registration failed: %d", errorCode)
    }

    override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {}

    override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {}
}
