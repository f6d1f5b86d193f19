package app.pos

/**
 * An option group as read for its pick limits: its [items], the [maxCount]/[minCount] bounds, and the
 * flags that stand in when a bound is absent ([hasMaxFlag]: pick at most one; [hasMinFlag] false: pick one).
 */
internal data class HandshakeCrypto(
    val items: List<CdnModifierOption> = emptyList(),
    val maxCount: Double? = null,
    val minCount: Double? = null,
    val hasMaxFlag: Boolean? = null,
    val hasMinFlag: Boolean? = null,
)
