package app.lan

import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.SecureRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** W17: two LAN peers with the same day key agree on a cipher per direction; other peers are refused. */
class LanHandshakeTest {
    private fun ring(vararg keys: DayKey) = KeyRing("loc-1", "2026-12-17", arrayListOf(*keys))

    /** Runs the client handshake against a server on loopback; returns (client result, server result). */
    private fun handshake(clientRing: KeyRing, serverRing: KeyRing) = runBlocking {
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            val served = async(Dispatchers.IO) {
                val socket = LanSocket(server.accept(), 5000)
                val hello = HandshakeProtocol.receiveHello(socket)!!
                HandshakeProtocol.serverHandshakeSafe(socket, serverRing, hello, SecureRandom())
            }
            val socket = LanSocket(Socket(server.inetAddress, server.localPort), 5000)
            withContext(Dispatchers.IO) { HandshakeProtocol.clientHandshake(socket, clientRing, SecureRandom()) } to served.await()
        }
    }

    @Test
    fun sharedDayKeyOpensOneCipherPerDirection() {
        val today = DayKey("k-17", "2026-12-17", ByteArray(32) { it.toByte() })
        val (client, server) = handshake(ring(DayKey("k-16", "2026-12-16", ByteArray(32) { 9 }), today), ring(today))
        val c = (client as LanFeedOk).feed
        val s = (server as LanFeedOk).feed
        assertEquals("k-17", c.kid)
        assertEquals("k-17", s.kid)
        val sealed = c.sendSession.encrypt("orders-open".toByteArray())
        assertEquals("orders-open", String(s.recvSession.decrypt(sealed)!!))
        assertNull(c.recvSession.decrypt(sealed))
        c.socket.close()
        s.socket.close()
    }

    @Test
    fun unknownOrWrongKeyIsRefused() {
        val unknown = handshake(ring(DayKey("k-1", "2026-12-17", ByteArray(32) { 1 })), ring(DayKey("k-2", "2026-12-17", ByteArray(32) { 2 })))
        assertEquals(LanFeedFailed("unknown_key") to LanFeedFailed("unknown_key"), unknown)
        val wrong = handshake(ring(DayKey("k-1", "2026-12-17", ByteArray(32) { 1 })), ring(DayKey("k-1", "2026-12-17", ByteArray(32) { 2 })))
        assertEquals(LanFeedFailed("bad_proof") to LanFeedFailed("closed"), wrong)
    }
}
