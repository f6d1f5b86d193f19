package app.lan

import crypto.GcmSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * An established LAN feed: the socket, the key id both sides agreed on and one AES-GCM session per
 * direction. [recvSeq] is the number of the next frame expected from the peer.
 */
class LanFeedStore(
    val socket: LanSocket,
    val kid: String,
    val sendSession: GcmSession,
    val recvSession: GcmSession,
    var recvSeq: Long,
) {
    /** Seals [frame] with [sendSession] and writes it to the peer as one frame. */
    suspend fun save(frame: JsonObject) {
        socket.sendFrame(sendSession.encrypt(frame.toString().toByteArray(Charsets.UTF_8)))
    }

    /**
     * Reads the peer's next frame, opens it with [recvSession] and parses it as a JSON object.
     * Null when the stream has ended, the frame fails to open or is not a JSON object.
     */
    suspend fun load(): JsonObject? {
        val sealed = withContext(Dispatchers.IO) { HandshakeProtocolBlocks.readFrameBlock(socket) } ?: return null
        val plain = recvSession.decrypt(sealed) ?: return null
        recvSeq++
        return runCatching { Json.parseToJsonElement(plain.toString(Charsets.UTF_8)) as? JsonObject }.getOrNull()
    }
}
