/*
 * Bundles what a pairing run needs: the store, a channel, a wrapper, the pairing code and the
 * device name, plus a local IP function and a probe function that the constructor builds itself
 * instead of taking them as arguments.
 */
package app.quavilio;

import app.contour.ContourLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import pairing.ProbeFunction;
import app.adapter.wrap.WrappedDelegate;

public final class PairingSession {
    public final Function1 channel;
    public final String deviceName;
    public final Function1 localIps;
    public final String pairingCode;
    public final Function3 probe;
    public final QuavilioStore store;
    public final WrappedDelegate wrapper;

    public PairingSession(QuavilioStore store, ContourLambda channel, WrappedDelegate wrapper, String pairingCode, String deviceName) {
        LocalIpsFunction localIpsFunction = new LocalIpsFunction(1, null);
        ProbeFunction probeFunction = new ProbeFunction(3, 2, null);
        this.store = store;
        this.channel = channel;
        this.wrapper = wrapper;
        this.pairingCode = pairingCode;
        this.deviceName = deviceName;
        // Both function fields are fixed at construction, so callers cannot supply their own.
        this.localIps = localIpsFunction;
        this.probe = probeFunction;
    }
}
