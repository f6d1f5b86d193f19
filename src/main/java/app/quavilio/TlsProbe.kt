/*
 * Opens a TCP connection on the IO dispatcher and wraps it in TLS with a trust manager that holds
 * a shared reference. It then starts a handshake and returns whatever value ends up in that
 * reference, or null.
 */
package app.quavilio

import app.pairing.FingerprintCapturingTrustManager
import java.net.InetSocketAddress
import java.net.Socket
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun tlsProbe(ip: String, port: Int, connectTimeoutMs: Int): String? = withContext(Dispatchers.IO) {
    val captured = Ref.ObjectRef<String?>()
    val trustManager = FingerprintCapturingTrustManager(captured)
    // Connection and handshake failures are ignored; whatever the trust manager captured is returned.
    runCatching {
        val sslContext = SSLContext.getInstance("TLS").apply {
            init(null, arrayOf(trustManager), SecureRandom())
        }
        // One timeout bounds the connect and, through soTimeout, each blocking read during the
        // handshake.
        val socket = Socket().apply { connect(InetSocketAddress(ip, port), connectTimeoutMs) }
        socket.soTimeout = connectTimeoutMs
        // autoClose is true, so closing the TLS socket also closes the TCP socket.
        val sslSocket = sslContext.socketFactory.createSocket(socket, ip, port, true) as SSLSocket
        sslSocket.use { it.startHandshake() }
    }
    captured.element
}
