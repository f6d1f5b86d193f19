package app.repricing

/**
 * The local re-pricing state, by session key: the journaled price changes ([repricing]), the shelf
 * price audit ([audit]) and the labels left to print later ([later]).
 */
data class PricingState(
    val repricing: Map<String, List<RepricingEntry>> = emptyMap(),
    val audit: Map<String, List<AuditEntry>> = emptyMap(),
    val later: Map<String, List<LaterLabel>> = emptyMap(),
)
