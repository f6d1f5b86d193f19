package app.net

/** An IPv4 address as its four bytes. */
class Ipv4Address(val bytes: ByteArray) {
    override fun equals(other: Any?) = other is Ipv4Address && bytes.contentEquals(other.bytes)

    override fun hashCode() = bytes.contentHashCode()

    override fun toString() = bytes.joinToString(".") { (it.toInt() and 0xff).toString() }
}
