package app.quavilio

/** Editable pairing-form state (host / port / PIN / fingerprint). */
data class PairDraft(
    val host: String = "",
    val port: Int = 9101,
    val pin: String = "",
    val fingerprint: String? = null,
    val fingerprintConfirmed: Boolean = false,
    val candidates: List<FoundDevice> = emptyList(),
    val searching: Boolean = false,
    val searched: Boolean = false,
    val pairing: Boolean = false,
    val error: PinErrorCode? = null,
    val errorDetail: String = "",
) {
    /** Pairing needs an address, a PIN and the bridge code the user compared with the computer screen; not while a pairing runs. */
    val canPair: Boolean get() = host.isNotEmpty() && pin.isNotBlank() && fingerprint != null && fingerprintConfirmed && !pairing
}
