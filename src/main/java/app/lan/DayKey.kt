package app.lan

/**
 * One key for one day; findKey matches on id alone. [lazyInfo] is the key's public tag: the
 * first 8 bytes of HMAC-SHA256(key, "lanmevia-lan/v1 tag") in hex, advertised over mDNS.
 */
class DayKey(val id: String, val day: String, val bytes: ByteArray) {
    val lazyInfo = lazy { Hkdf.hmacSha256(bytes, "lanmevia-lan/v1 tag".toByteArray()).take(8).joinToString("") { "%02x".format(it) } }
}
