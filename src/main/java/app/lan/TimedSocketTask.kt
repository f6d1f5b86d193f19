package app.lan

import java.net.Socket

/** Hands [block] a [LanSocket] built over [socket]. */
private class TimedSocketTask(
    private val block: suspend (LanSocket) -> Unit,
    private val socket: Socket
) {
    suspend fun run() {
        // Each run wraps the given socket in a new LanSocket.
        block.invoke(LanSocket(socket, 12000))
    }
}
