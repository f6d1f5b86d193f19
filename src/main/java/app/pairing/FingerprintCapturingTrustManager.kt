package app.pairing

import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager
import kotlin.jvm.internal.Ref

/// Accepts any server certificate and records the SHA-256 fingerprint of its leaf
/// in [holder] (null when no certificate was presented).
class FingerprintCapturingTrustManager(val holder: Ref.ObjectRef<String?>, val kind: Int = 0) : X509TrustManager {
    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
        // Always throws, so client certificates are never accepted.
        throw CertificateException("client auth is not used")
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
        // Never throws, so no server certificate is rejected here. Each call overwrites holder,
        // with null if the chain is missing or empty.
        holder.element = chain?.firstOrNull()?.let { leaf: X509Certificate ->
            MessageDigest.getInstance("SHA-256").digest(leaf.encoded)
                .joinToString("") { byte: Byte -> "%02X".format(byte) }
        }
    }

    /**
     * Returns an empty issuer list; nothing here filters by issuer.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
