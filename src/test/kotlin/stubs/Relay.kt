package stubs

import android.content.Context
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** A TCP relay on 127.0.0.1 in front of a stand-in: [down] cuts the app off the backend (connections refused),
 *  [up] opens the same port again. The app is pointed at the relay in place of the stand-in. */
class Relay(private val target: StandIn) {
    private var server = bind(0)
    val port = server.localPort
    private val open = CopyOnWriteArrayList<Socket>()

    fun pointAppAt(context: Context) {
        context.getSharedPreferences("lanmevia_contour_prefs", Context.MODE_PRIVATE).edit()
            .putString("manual_brand_domain", "http://127.0.0.1:$port").commit()
    }

    fun down() {
        server.close()
        open.forEach { runCatching { it.close() } }
        open.clear()
    }

    fun up() {
        server = bind(port)
    }

    private fun bind(at: Int): ServerSocket {
        val socket = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress("127.0.0.1", at)) }
        thread(isDaemon = true) {
            while (!socket.isClosed) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                val backend = Socket("127.0.0.1", target.port)
                open += client; open += backend
                pump(client, backend); pump(backend, client)
            }
        }
        return socket
    }

    private fun pump(from: Socket, to: Socket) = thread(isDaemon = true) {
        runCatching { from.getInputStream().copyTo(to.getOutputStream()) }
        runCatching { to.shutdownOutput() }
    }
}
