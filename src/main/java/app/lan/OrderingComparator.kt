package app.lan

import java.net.NetworkInterface

/**
 * The sort orders this unit needs, one type: [mode] 0 orders map entries by their
 * [Long] value, 1 orders adverts by [LanAdvert.leader], 2 ranks every session the same,
 * and any other mode puts interfaces whose name matches "wlan" first.
 */
class OrderingComparator(private val mode: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (mode) {
        // compareValues puts a null value before any Long.
        0 -> compareValues((a as Map.Entry<*, *>).value as Long?, (b as Map.Entry<*, *>).value as Long?)
        1 -> compareValues((a as LanAdvert).leader, (b as LanAdvert).leader)
        2 -> {
            b as RingSession
            a as RingSession
            // Always 0 after the casts, so a stable sort keeps sessions in their given order.
            compareValues(1, 1)
        }
        else -> compareValues(
            if (!Ta.t_2.r((a as NetworkInterface).name, "wlan", false)) 1 else 0,
            if (!Ta.t_2.r((b as NetworkInterface).name, "wlan", false)) 1 else 0
        )
    }
}
