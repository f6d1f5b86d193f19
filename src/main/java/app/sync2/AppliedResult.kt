/*
 * Applied outcome with canon version, id map, review and raw text; toString prints it as
 * Applied(...).
 */
package app.sync2

public data class AppliedResult(
    val canonVersion: String? = null,
    val ids: Map<String, Long> = emptyMap(),
    val review: String? = null,
    override val raw: String?,
) : Outcome {
    override fun toString(): String =
        "Applied(canonVersion=$canonVersion, ids=$ids, review=$review, raw=$raw)"
}
