/*
 * Uncertain outcome with a code, optional checkAfterMs and raw text; toString prints
 * Uncertain(...).
 */
package app.sync2

public data class UncertainResult(
    val code: String,
    val checkAfterMs: Long?,
    override val raw: String?,
) : Outcome {
    override fun toString(): String = "Uncertain(code=$code, checkAfterMs=$checkAfterMs, raw=$raw)"
}
