/*
 * Host name verifier whose verify returns true for any host name and session.
 */
package app.pairing;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    public final boolean verify(String s, SSLSession session) {
        return true;
    }
}
