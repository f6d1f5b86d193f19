/*
 * Discovers other peerlink nodes on the local network through Android NSD and advertises this
 * node's own LanAdvert. The constructor acquires a multicast lock, starts discovery with an
 * NsdDiscoveryListener and launches two coroutines: a serial resolve loop that drains
 * resolveChannel, and a periodic republish. The listener and the resolve loop share the services
 * map under its own lock, and publishServices copies the resolved entries into the StateFlow
 * returned by observe. close unregisters the advert, stops discovery, ends both coroutines and
 * releases the lock.
 */
package app.lan

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber
import kotlin.coroutines.resume

class LanRegistry(
    context: Context,
) : LanDiscovery {
    private val refreshIntervalMs = 15_000L
    private val nsd = context.applicationContext.getSystemService(Context.NSD_SERVICE) as NsdManager
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // MulticastLock keeps mDNS responses flowing on Wi-Fi; released on close.
    private val multicastLock = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
        ?.let { it as? WifiManager }
        ?.createMulticastLock("peerlink-lan")
        ?.apply { setReferenceCounted(false) }

    /**
     * The discovery listener reads this to skip this node's own advert, and the value stays set
     * after advertise(null).
     */
    @Volatile
    internal var ownServiceName: String? = null

    @Volatile
    private var registration: NsdRegistrationListener? = null

    @Volatile
    private var closed = false

    private val advertFlow = MutableStateFlow<List<LanAdvert>>(emptyList())
    private val advertStateFlow: StateFlow<List<LanAdvert>> = advertFlow.asStateFlow()
    /**
     * The map is keyed by service name, and a null value marks a service that has been found but
     * not yet resolved. Every access synchronizes on the map itself.
     */
    internal val services = linkedMapOf<String, LanAdvert?>()
    override fun observe(): StateFlow<List<LanAdvert>> = advertStateFlow

    // Resolve serially through ONE consumer: NSD allows one in-flight resolveService and has
    // no timeout of its own, so each resolve is capped.
    internal val resolveChannel = Channel<NsdServiceInfo>(Channel.UNLIMITED)

    @Volatile
    private var discovery: NsdDiscoveryListener? = null

    init {
        runCatching { multicastLock?.acquire() }
        val listener = NsdDiscoveryListener(this)
        discovery = listener
        runCatching {
            nsd.discoverServices("_peerlink-lan._tcp.", NsdManager.PROTOCOL_DNS_SD, listener)
        }.onFailure { Timber.e("NSD discoverServices failed") }
        scope.launch { resolveDiscoveredServices() }
        scope.launch { refreshPeriodically() }
    }

    private suspend fun resolveDiscoveredServices() {
        for (info in resolveChannel) {
            // Once the registry is closed, any queued entries are skipped without calling
            // resolveService.
            if (closed) continue
            // If no callback resumes within 5 s, the wait is cancelled and resolved becomes null,
            // which is handled like a failed resolve.
            val resolved = withTimeoutOrNull(5_000L) {
                suspendCancellableCoroutine<NsdServiceInfo?> { k ->
                    runCatching { nsd.resolveService(info, NsdResolveListener(k)) }
                        .onFailure {
                            // A synchronous throw resumes with null at once rather than waiting
                            // out the timeout, and the isActive check prevents a second resume.
                            if (k.isActive) k.resume(null)
                        }
                }
            }
            val advert = readLanAdvert(resolved)
            var present = false
            synchronized(services) {
                // The result is written only if the name is still present, so a service lost
                // during its resolve is not re-added. A failed resolve keeps whatever entry
                // already exists.
                if (info.serviceName in services) {
                    if (advert != null) services[info.serviceName] = advert
                    present = true
                }
            }
            if (present) publishServices()
        }
    }

    private suspend fun refreshPeriodically() {
        // This republishes every 15 s even when nothing has changed, and it ends when closed is
        // set or when cancellation interrupts delay.
        while (!closed) {
            delay(refreshIntervalMs)
            publishServices()
        }
    }

    // Only version "1" adverts with a host, node and tag are accepted; at most four extra tags.
    private fun readLanAdvert(info: NsdServiceInfo?): LanAdvert? {
        if (info == null) return null
        val attributes = info.attributes ?: return null
        // Any other version, including a missing one, makes the whole advert rejected.
        if (attribute("v", attributes) != "1") return null
        val hostAddress = info.host?.hostAddress ?: return null
        val node = attribute("node", attributes) ?: return null
        val tag = attribute("tag", attributes) ?: return null
        val port = info.port
        // Missing or non-numeric values fall back to 0, so tier "x" gives 0.
        val tier = attribute("tier", attributes)?.toIntOrNull() ?: 0
        val since = attribute("since", attributes)?.toLongOrNull() ?: 0L
        val leader = attribute("lead", attributes) == "1"
        val logId = attribute("log", attributes)
        // For example, "a,,b,c,d,e" yields [a, b, c, d].
        val altTags = attribute("tag2", attributes)
            ?.split(',')
            ?.filter { it.isNotEmpty() }
            ?.take(4)
            ?: emptyList()
        val bridge = attribute("br", attributes) == "1"
        val feed = attribute("feed", attributes) == "1"
        return LanAdvert(node, tag, hostAddress, port, tier, since, leader, logId, altTags, bridge, feed)
    }

    /**
     * A missing key and a null value both produce null.
     */
    private fun attribute(key: String, attributes: Map<String, ByteArray?>): String? =
        attributes[key]?.let { String(it, Charsets.UTF_8) }

    override fun advertise(advert: LanAdvert?) {
        // After close, advertise does nothing.
        if (closed) return
        // The previous registration is always withdrawn first, so at most one advert stays
        // registered, and a null advert only withdraws it.
        registration?.let {
            runCatching { nsd.unregisterService(it) }
        }
        registration = null
        if (advert == null) return
        // The name carries at most 40 characters of nodeId plus the prefix that the listener
        // filters on, while the full id travels in the node attribute.
        val name = "peerlink-${advert.nodeId.take(40)}"
        ownServiceName = name
        val info = NsdServiceInfo().apply {
            serviceName = name
            serviceType = "_peerlink-lan._tcp."
            setPort(advert.port)
            setAttribute("v", "1")
            setAttribute("tag", advert.tag)
            if (advert.altTags.isNotEmpty()) setAttribute("tag2", advert.altTags.joinToString(","))
            setAttribute("node", advert.nodeId)
            setAttribute("tier", advert.tier.toString())
            setAttribute("since", advert.sinceMs.toString())
            setAttribute("lead", if (advert.leader) "1" else "0")
            advert.logId?.let { setAttribute("log", it) }
            if (advert.bridge) setAttribute("br", "1")
            if (advert.feed) setAttribute("feed", "1")
        }
        val listener = NsdRegistrationListener(this)
        registration = listener
        runCatching { nsd.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener) }
            .onFailure { Timber.e("NSD registerService failed") }
    }

    /**
     * The non-null adverts are copied under the lock into a fresh list in map insertion order.
     */
    internal fun publishServices() {
        val snapshot = synchronized(services) { services.values.filterNotNull() }
        advertFlow.value = snapshot
    }

    override fun close() {
        closed = true
        registration?.let { runCatching { nsd.unregisterService(it) } }
        discovery?.let { runCatching { nsd.stopServiceDiscovery(it) } }
        // Closing the channel ends the for loop in resolveDiscoveredServices, and cancelling the
        // scope then stops both coroutines.
        resolveChannel.close()
        scope.cancel()
        runCatching { multicastLock?.release() }
    }
}
