package app.lan

import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Job

/**
 * Opens a LAN connection to [host]:[port] for the session [store]: the socket closes when the
 * session ends. Blocking; callers run it on the IO dispatcher.
 */
fun sessionRoutine(host: String, port: Int, store: LanSessionStore): LanSocket {
    val socket = Socket()
    socket.connect(InetSocketAddress(host, port), 12000)
    val lan = LanSocket(socket, 12000)
    store.scope.coroutineContext[Job]?.invokeOnCompletion { lan.close() }
    return lan
}
