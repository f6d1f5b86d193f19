package app.lan

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.net.InetAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** W17: a LAN peer is advertised and discovered over mDNS (NsdManager) with its TXT fields. */
@RunWith(RobolectricTestRunner::class)
class LanDiscoveryTest {
    @Test
    fun advertisesAndDiscoversPeers() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val nsd = shadowOf(context.getSystemService(Context.NSD_SERVICE) as NsdManager)
        val registry = LanRegistry(context)
        val mine = LanAdvert("node-a", "t1", "10.0.0.2", 7000, 2, 5L, true, "log-1", listOf("t0"), bridge = true)
        registry.advertise(mine)
        val registered = nsd.getRegisteredServiceInfo(nsd.getRegistrationListener(
            NsdServiceInfo().apply { serviceName = "peerlink-node-a"; serviceType = "_peerlink-lan._tcp." },
        ))
        assertEquals("1", String(registered!!.attributes.getValue("br")))

        // A peer shows up: it is resolved and published with the fields it advertises.
        val found = NsdServiceInfo().apply { serviceName = "peerlink-node-b"; serviceType = "_peerlink-lan._tcp." }
        nsd.getDiscoveryListeners("_peerlink-lan._tcp.")!!.single().onServiceFound(found)
        val resolver = withTimeout(5_000) {
            var listeners = nsd.getResolveListeners(found).orEmpty()
            while (listeners.isEmpty()) { kotlinx.coroutines.delay(20); listeners = nsd.getResolveListeners(found).orEmpty() }
            listeners.single()
        }
        resolver.onServiceResolved(NsdServiceInfo().apply {
            serviceName = "peerlink-node-b"
            host = InetAddress.getByName("10.0.0.3")
            port = 7001
            mapOf("v" to "1", "node" to "node-b", "tag" to "t1", "tier" to "1", "lead" to "0", "tag2" to "x,,y", "feed" to "1")
                .forEach { (k, v) -> setAttribute(k, v) }
        })
        val peers = withTimeout(5_000) { registry.observe().first { it.isNotEmpty() } }
        assertEquals(
            listOf(LanAdvert("node-b", "t1", "10.0.0.3", 7001, 1, 0L, false, null, listOf("x", "y"), feed = true)),
            peers,
        )
        registry.close()
    }
}
