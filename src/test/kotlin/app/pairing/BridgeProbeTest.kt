package app.pairing

import java.io.File
import java.net.ServerSocket
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** W17: a bridge is probed before pairing, and its certificate is pinned by fingerprint. */
class BridgeProbeTest {

    private fun keyStore(): KeyStore {
        val file = File.createTempFile("bridge", ".p12").also { it.delete() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-keyalg", "EC", "-alias", "bridge", "-dname", "CN=bridge",
            "-keystore", file.path, "-storetype", "PKCS12", "-storepass", "secret1", "-validity", "2",
        ).redirectErrorStream(true).start()
        process.inputStream.readBytes()
        assertEquals(0, process.waitFor())
        return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, "secret1".toCharArray()) } }
    }

    /** Serves [connections] connections with [handle] on a local port. */
    private fun serve(server: ServerSocket, connections: Int, handle: (java.net.Socket) -> Unit): Int {
        thread(isDaemon = true) {
            repeat(connections) { runCatching { server.accept().use(handle) } }
        }
        return server.localPort
    }

    @Test
    fun probesUnreachablePlaintextAndTlsBridges() = runBlocking {
        val closed = ServerSocket(0).also { it.close() }.localPort
        assertTrue(PROBE_PAIR("127.0.0.1", closed) is Unreachable)

        // A plain HTTP port fails the TLS step and answers the HTTP check.
        val plain = serve(ServerSocket(0), 2) { s ->
            s.getInputStream().read(ByteArray(512))
            s.getOutputStream().write("HTTP/1.0 400 Bad Request\r\n\r\n".toByteArray())
        }
        assertEquals(NoSecure(""), PROBE_PAIR("127.0.0.1", plain))

        val keys = keyStore()
        val ssl = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance("PKIX").apply { init(keys, "secret1".toCharArray()) }.keyManagers, null, null)
        }
        val tls = serve(ssl.serverSocketFactory.createServerSocket(0), 1) { s -> runCatching { (s as SSLSocket).startHandshake() } }
        val cert = keys.getCertificate("bridge") as X509Certificate
        val fingerprint = MessageDigest.getInstance("SHA-256").digest(cert.encoded).joinToString("") { "%02X".format(it) }
        assertEquals(Tls(fingerprint), PROBE_PAIR("127.0.0.1", tls))

        // The pinned certificate passes; another one is reported as a certificate change.
        PinningTrustManager(fingerprint.lowercase()).checkServerTrusted(arrayOf(cert), "EC")
        val other = "AB".repeat(32)
        try {
            PinningTrustManager(other).checkServerTrusted(arrayOf(cert), "EC")
            fail("a changed certificate must be refused")
        } catch (e: CertChangedException) {
            assertEquals(fingerprint, e.presented)
        }
        assertEquals(PinnedCertChange(other, fingerprint), AiSpec.changes.value)
        AiSpec.clear()
        assertEquals("ABCD EF01 2345 6789", formatFingerprint("abcdef0123456789ff"))
    }
}
