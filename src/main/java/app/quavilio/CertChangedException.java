/*
 * Certificate exception raised when the bridge certificate changed; it keeps the new fingerprint
 * alongside a fixed re-pairing message.
 */
package app.quavilio;

import java.security.cert.CertificateException;

public final class CertChangedException extends CertificateException {
    public final String fingerprint;

    public CertChangedException(String str) {
        super("bridge certificate changed \u2014 compare the new code with the computer screen and pair again");
        this.fingerprint = str;
    }
}
