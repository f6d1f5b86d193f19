package app.lan

import java.io.EOFException

/** Blocking frame reads for [HandshakeProtocol]; callers run them on the IO dispatcher. */
internal object HandshakeProtocolBlocks {
    /**
     * Reads one frame (a 4-byte big-endian length, then the body) from [socket], or null when the
     * stream ends before the length. A length over 4 MiB, as [LanSocket.sendFrame] refuses, throws.
     */
    fun readFrameBlock(socket: LanSocket): ByteArray? {
        val size = try {
            socket.input.readInt()
        } catch (e: EOFException) {
            return null
        }
        require(size in 0..4194304) { "lan frame too large: $size" }
        return ByteArray(size).also { socket.input.readFully(it) }
    }
}
