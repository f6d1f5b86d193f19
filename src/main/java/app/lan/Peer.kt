package app.lan

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** A connected LAN peer: the frames queued for sending to it ([PollLoop] queues its keep-alive ping). */
class Peer {
    val outbox = MutableSharedFlow<JsonObject>(extraBufferCapacity = 64)

    companion object {
        /** The keep-alive frame, typed by `t` as every LAN frame is. */
        val PING_REQUEST: JsonObject = buildJsonObject { put("t", "ping") }
    }
}
