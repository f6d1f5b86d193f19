package app.pairing

import java.net.InetSocketAddress
import java.net.Socket
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves an address to one [ProbeResult] kind.
 *
 *  1. **No listener**: the raw TCP connect fails → [ProbeResult.Unreachable].
 *  2. **Speaks TLS**: the handshake presented a certificate → [ProbeResult.Tls]
 *     with the captured fingerprint.
 *  3. **Answers plaintext**: a fresh connection gets an HTTP reply →
 *     [ProbeResult.NoSecurePort]; otherwise [ProbeResult.TlsFailed] with the
 *     TLS error message.
 */
internal suspend fun probeBridge(host: String, port: Int, timeoutMs: Int): ProbeResult = withContext(Dispatchers.IO) {
    // Step 1: raw TCP reachability.
    val socket = Socket()
    val connectResult = runCatching {
        socket.connect(InetSocketAddress(host, port), timeoutMs)
    }
    if (connectResult.isFailure) {
        // Step 2 never runs on this path, so the unconnected socket is closed here.
        runCatching { socket.close() }
        return@withContext ProbeResult.Unreachable(connectResult.exceptionOrNull()?.message ?: "")
    }

    // Step 2: TLS handshake over the connected socket, capturing the presented certificate.
    val presented = Ref.ObjectRef<String?>()
    val trustManager = FingerprintCapturingTrustManager(presented)
    var tlsFailureMessage = ""
    runCatching {
        // Set before the handshake so a silent peer fails within timeoutMs instead of blocking.
        socket.soTimeout = timeoutMs
        val sslContext = SSLContext.getInstance("TLS").apply {
            init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        }
        // autoClose is true, so closing the SSL socket also closes socket, and the close below
        // then has no effect.
        val ssl = sslContext.socketFactory.createSocket(socket, host, port, true) as SSLSocket
        ssl.use { it.startHandshake() }
    }.onFailure { tlsFailureMessage = it.message ?: "" }
    runCatching { socket.close() }

    // A certificate captured before a later handshake error still yields Tls.
    val certFingerprint = presented.element
    if (certFingerprint != null) {
        return@withContext ProbeResult.Tls(certFingerprint)
    }

    // Step 3: no certificate; check whether the port answers plain HTTP.
    val speaksHttp = runCatching {
        // A new connection is needed because the first socket is closed by now.
        Socket().use { probe ->
            probe.connect(InetSocketAddress(host, port), timeoutMs)
            probe.soTimeout = timeoutMs
            probe.getOutputStream().apply {
                write(("GET / HTTP/1.0\r\nHost: $host\r\n\r\n").toByteArray(Charsets.UTF_8))
                flush()
            }
            // All five bytes must arrive and read "HTTP/"; an early end of stream gives false.
            val buf = ByteArray(5)
            var read = 0
            while (read < buf.size) {
                val n = probe.getInputStream().read(buf, read, buf.size - read)
                if (n < 0) break
                read += n
            }
            read == buf.size && buf.toString(Charsets.US_ASCII) == "HTTP/"
        }
    }.getOrDefault(false)

    if (speaksHttp) ProbeResult.NoSecurePort else ProbeResult.TlsFailed(tlsFailureMessage)
}
