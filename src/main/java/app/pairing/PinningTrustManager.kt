/*
 * Checks a server's leaf certificate against a pinned SHA-256 fingerprint. The leaf's encoded form
 * is hashed, hex-encoded and compared with the pin, and a mismatch fails the handshake with an
 * exception. Client authentication is always refused.
 */
package app.pairing

import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * A trust manager that accepts only the server certificate whose SHA-256
 * fingerprint equals the pinned one.
 */
class PinningTrustManager(pinnedFingerprintHex: String, val kind: Int = 0) : X509TrustManager {
    /**
     * Uppercased to match the "%02X" output, so a pin given in lowercase still compares equal.
     */
    val pinned: String = pinnedFingerprintHex.uppercase()

    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
        throw CertificateException("client auth is not used")
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
        val leaf: X509Certificate = chain?.firstOrNull() ?: throw CertificateException("no server certificate")
        // Each byte becomes two uppercase hex digits, so byte -1 gives "FF" and the 32-byte digest
        // gives a 64-character string.
        val fingerprint: String = MessageDigest.getInstance("SHA-256").digest(leaf.encoded)
            .joinToString("") { byte: Byte -> "%02X".format(byte) }
        if (fingerprint != this.pinned) {
            // Kind 0 also publishes the certificate change before failing the handshake.
            when (kind) {
                0 -> {
                    AiSpec.mutableChanges.value = PinnedCertChange(this.pinned, fingerprint)
                    throw CertChangedException(this.pinned, fingerprint)
                }
                else -> throw app.quavilio.CertChangedException(fingerprint)
            }
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
