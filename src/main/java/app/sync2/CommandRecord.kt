package app.sync2

/**
 * Every field is immutable, so any state change means a copy that has to be persisted;
 * nextAttemptAtMs of 0 means no scheduled delay.
 */
@kotlinx.serialization.Serializable
data class CommandRecord(
    val operationId: String,
    val seq: Long,
    val type: String,
    val route: String,
    val entity: String?,
    val financial: Boolean,
    /** The serialized operation envelope. */
    val envelopeJson: String,
    val payloadJson: String,
    val deps: List<String>,
    val actor: CommandActor?,
    val state: DeliveryState,
    val attempts: Int = 0,
    val nextAttemptAtMs: Long = 0L,
    val code: String? = null,
    val lastError: String? = null,
    val receiptJson: String? = null,
    val createdAtMs: Long,
    val updatedAtMs: Long,
    /** Quarantine reason; null when the record is not quarantined. */
    val quarantine: String? = null,
) {
    /**
     * Any non-null reason, even an empty string, marks the record quarantined.
     */
    val isQuarantined: Boolean get() = quarantine != null

    /** True when the serialized envelope has the v2 chain form. */
    val hasChainEnvelope: Boolean
        get() = envelopeJson.startsWith("{\"chain\":") && envelopeJson.endsWith(",\"v\":2}")
}
