package app.pairing

/**
 * Probes a bridge before pairing: a TLS bridge hands its fingerprint to the confirm step, a
 * plaintext port is refused, and a port that speaks neither is an old bridge.
 */
internal val PROBE_PAIR: suspend (String, Int) -> ActionStore = { host, port ->
    when (val probe = probeBridge(host, port, 4000)) {
        is ProbeResult.Tls -> Tls(probe.fingerprint)
        ProbeResult.NoSecurePort -> NoSecure("")
        is ProbeResult.TlsFailed -> Product
        is ProbeResult.Unreachable -> Unreachable(probe.detail)
    }
}
