/*
 * Exposes the wall clock, as whole epoch seconds or milliseconds, and this device's LAN IPv4
 * address as function values that callers invoke on each read.
 */
package app.lan

import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

/**
 * Integer division truncates, so 1_999 ms gives 1 s.
 */
internal val epochSecondsSupplier: () -> Long = { System.currentTimeMillis() / 1000 }

internal val epochMillisSupplier: () -> Long = { System.currentTimeMillis() }

// First site-local IPv4 address of an up, non-loopback, non-virtual interface, or null.
internal val localLanAddressSupplier: () -> String? = {
    runCatching {
        // Sorting by name makes the pick repeatable when several interfaces qualify, and any
        // exception thrown during enumeration yields null through runCatching.
        Collections.list(NetworkInterface.getNetworkInterfaces())
            .filter { ni -> ni.isUp && !ni.isLoopback && !ni.isVirtual }
            .sortedBy { ni -> ni.name }
            .flatMap { ni -> Collections.list(ni.inetAddresses) }
            .firstOrNull { address ->
                address is Inet4Address && !address.isLoopbackAddress && address.isSiteLocalAddress
            }
            ?.hostAddress
    }.getOrNull()
}
