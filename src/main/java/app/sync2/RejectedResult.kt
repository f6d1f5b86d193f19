/*
 * Rejected outcome with a code and raw text; toString prints Rejected(...).
 */
package app.sync2

public data class RejectedResult(val code: String, override val raw: String?) : Outcome {
    override fun toString(): String = "Rejected(code=$code, raw=$raw)"
}
