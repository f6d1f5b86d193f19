package app.pairing

import java.security.cert.CertificateException

/**
 * Signals that the bridge presented a certificate other than the pinned one.
 * Carries the presented fingerprint.
 */
internal class CertChangedException(
    pinned: String,
    val presented: String,
) : CertificateException("bridge certificate changed \u2014 compare the new code with the bridge PC and pair again")
