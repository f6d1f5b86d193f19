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
)
