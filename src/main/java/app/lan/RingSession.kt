/*
 * Wraps a KeyRing and a Sink, exposes the ring's key tags, and hands the same ring to
 * HandshakeProtocol for both handshake directions.
 */
package app.lan

import app.tsd.store.Sink
import java.security.SecureRandom
import kotlinx.serialization.json.JsonObject

/** Thin wrapper over the ring API. */
class RingSession(
    private val ring: KeyRing,
    val sink: Sink
) {
    /**
     * Reads the first key's tag; an empty ring throws NoSuchElementException.
     */
    val currentTag: String
        get() = ring.keys.first().lazyInfo.value as String

    /**
     * Checks every key's tag, not just the current one.
     */
    fun containsTag(tag: String): Boolean =
        ring.keys.any { it.lazyInfo.value as String == tag }

    /** Server-side handshake. */
    suspend fun exchange(socket: LanSocket, hello: JsonObject, random: SecureRandom): Any? =
        HandshakeProtocol.serverHandshakeSafe(socket, ring, hello, random)

    /** Client-side handshake. */
    suspend fun discover(socket: LanSocket, random: SecureRandom): Any? =
        HandshakeProtocol.clientHandshake(socket, ring, random)
}
