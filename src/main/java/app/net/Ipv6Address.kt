package app.net

/** An IPv6 address as its sixteen bytes, with the zone (scope) it was written with, if any. */
class Ipv6Address(val bytes: ByteArray, val scope: String?) {
    /** From the eight 16-bit groups. */
    constructor(
        g0: UShort, g1: UShort, g2: UShort, g3: UShort, g4: UShort, g5: UShort, g6: UShort, g7: UShort,
        scope: String?,
    ) : this(
        listOf(g0, g1, g2, g3, g4, g5, g6, g7)
            .flatMap { listOf((it.toInt() shr 8).toByte(), it.toByte()) }.toByteArray(),
        scope,
    )

    override fun equals(other: Any?) = other is Ipv6Address && bytes.contentEquals(other.bytes) && scope == other.scope

    override fun hashCode() = bytes.contentHashCode() * 31 + scope.hashCode()

    override fun toString(): String =
        (0 until 8).joinToString(":") { i ->
            (((bytes[2 * i].toInt() and 0xff) shl 8) or (bytes[2 * i + 1].toInt() and 0xff)).toString(16)
        } + (scope?.let { "%$it" } ?: "")
}
