package app.lan

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket

/** A connected socket — buffered both ways, and a lock so frames never interleave on the wire. */
class LanSocket(
    val socket: Socket,
    timeoutMs: Int,
) {
    init {
        // The peer address is read but not kept.
        socket.inetAddress?.hostAddress
        socket.port
    }

    val input = DataInputStream(BufferedInputStream(socket.getInputStream()))
    val output = DataOutputStream(BufferedOutputStream(socket.getOutputStream()))
    val mutex = Mutex()

    init {
        // Nagle's algorithm is off, so small frames go out without waiting.
        socket.tcpNoDelay = true
        socket.keepAlive = true
        // Blocking reads throw SocketTimeoutException after timeoutMs; 0 waits forever.
        socket.soTimeout = timeoutMs
    }

    fun close() {
        // Errors from closing are dropped.
        runCatching { socket.close() }
    }

    /** Writes one frame under [mutex]; bodies over 4 MiB are refused. */
    suspend fun sendFrame(body: ByteArray) {
        // Checked before taking the lock, so an oversized body never holds up other senders.
        require(body.size <= 4194304) { "lan frame too large: ${body.size}" }
        mutex.withLock {
            withContext(Dispatchers.IO) {
                // A 4-byte big-endian length, then the body; 10 bytes go out as 00 00 00 0A and
                // the body.
                output.writeInt(body.size)
                output.write(body)
                output.flush()
            }
        }
    }
}
