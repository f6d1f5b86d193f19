package pinning

import java.security.cert.CertificateException

/** The server's certificate is not the pinned one; [fingerprint] is the one it presented. */
class FingerprintMismatchException(val fingerprint: String) :
    CertificateException("certificate fingerprint mismatch: $fingerprint")
