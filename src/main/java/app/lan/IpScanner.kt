package app.lan

/** IPv4 helpers for picking the LAN link: dotted text to a 32-bit value, and the private ranges. */
object IpScanner {
    /** "192.168.1.20" -> its 32-bit value; null unless there are four parts of 0..255. */
    fun parseIpv4(addr: String): Int? {
        val parts = addr.split('.')
        if (parts.size != 4) return null
        var value = 0
        for (part in parts) {
            val octet = part.toIntOrNull()?.takeIf { it in 0..255 } ?: return null
            value = (value shl 8) or octet
        }
        return value
    }

    /** 10.0.0.0/8, 172.16.0.0/12 and 192.168.0.0/16. */
    fun isPrivateAddress(ip: Int): Boolean =
        (ip ushr 24) == 10 || (ip ushr 20) == 0xAC1 || (ip ushr 16) == 0xC0A8
}
