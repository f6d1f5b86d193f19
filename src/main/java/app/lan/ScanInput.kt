/*
 * Bundles one LAN scan's inputs: interface, three advert sources, current time and optional
 * previous scan time.
 */
package app.lan

/** Input snapshot for a LAN scan. */
data class ScanInput(
    val iface: InterfaceAddress?,
    val sticky: List<LanAdvert>,
    val mdns: List<LanAdvert>,
    val registry: List<LanAdvert>,
    val nowMs: Long,
    val lastScanAtMs: Long?
) {
    /**
     * Prints with an Input prefix instead of the class name.
     */
    override fun toString(): String =
        "Input(iface=$iface, sticky=$sticky, mdns=$mdns, registry=$registry, nowMs=$nowMs, lastScanAtMs=$lastScanAtMs)"
}
