package app.pairing

/** What [probeBridge] found at an address. */
sealed interface ProbeResult {
    data class Unreachable(val detail: String) : ProbeResult

    data class Tls(val fingerprint: String) : ProbeResult

    data object NoSecurePort : ProbeResult

    data class TlsFailed(val message: String) : ProbeResult
}
