package app.quavilio

import app.auth3.AuthApi
import app.bridge.AccountStore
import app.obveren.SessionState
import app.pairing.AcceptAllHostnameVerifier
import app.pairing.PinningTrustManager
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import okhttp3.OkHttpClient

/** Builds the client of a paired bridge's API. */
typealias ApiFactory = (QuavilioPairing) -> ApiProvider

/** What the QUAVILIO screen's view-model is built from: the store, the bridge API, the pairing transport and this device. */
internal class BridgeSetup(
    val store: QuavilioStore,
    val access: ApiFactory,
    val transport: AccountStore,
    val deviceId: String,
    val deviceName: String,
) {
    /** The bridges found in this Wi-Fi, each with the fingerprint its certificate shows. */
    val notify: suspend () -> List<FoundDevice> = { localIps().map { host -> FoundDevice(host, 9101, tlsProbe(host, 9101, 2500)) } }

    /** The fingerprint the bridge at host and port shows, null when it does not answer over TLS. */
    val report: suspend (String, Int) -> String? = { host, port -> tlsProbe(host, port, 2500) }
}

/** The bridge API of a pairing: its calls carry the account's single-use grant and trust only the paired certificate. */
internal fun AccessSource(api: AuthApi, ctx: SessionState, http: OkHttpClient, deviceId: String): ApiFactory = { pairing ->
    val trust = PinningTrustManager(pairing.fingerprint, 1)
    val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), SecureRandom()) }
    QuavilioGrantClient(
        "https://${pairing.host}:${pairing.port}",
        pairing.token,
        TokenProvider(api, ctx.actor.ownerId, ctx.actor.sub, deviceId) { null },
        http.newBuilder().sslSocketFactory(ssl.socketFactory, trust).hostnameVerifier(AcceptAllHostnameVerifier()).build(),
    )
}
